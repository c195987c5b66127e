/*
 * Removes local feed cards according to the co-branding project's flags, then reloads the feed.
 * Each of three flags on the ProjectCoBrandingManager singleton is checked on its own. A false
 * flag deletes every card of the matching FeedCardType through FeedDao, and a true flag leaves
 * those cards in place.
 */
package com.zallavia.android.base.actions.partners;

import android.content.Context;

import com.zallavia.android.base.actions.BaseAction;
import com.zallavia.android.base.core.Core;
import com.zallavia.android.base.managerobjects.ProjectCoBrandingManager;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.common.entities_helper.FeedCardType;
import com.zallavia.db.base.dao.FeedDao;

import java.io.Serializable;

/**
 * Removes the local feed cards that the current co-branding project does not
 * allow, then reloads the feed.
 */
public class ActionCheckFeedForPartner extends BaseAction implements Serializable {

    @Override
    public void start(Context context) {

        FeedDao feedDao = MyApplication.sInstance.getAppComponent().getFeedDao();
        ProjectCoBrandingManager projectCoBrandingManager = ProjectCoBrandingManager.getInstance();

        if(!projectCoBrandingManager.isShowVucaForAllMedsInFeed()) {
            feedDao.deleteFeedCardsByType(FeedCardType.LOCAL_VUCA_VIDEO);
        }

        if(!projectCoBrandingManager.isShowLeafletsForAllMedsInFeed()) {
            feedDao.deleteFeedCardsByType(FeedCardType.LOCAL_LEAFLET);
        }

        if (!projectCoBrandingManager.showDdi()) {
            feedDao.deleteFeedCardsByType(FeedCardType.LOCAL_DDI_INTERACTION);
        }

        // The reload runs after all deletions, so the feed is rebuilt from the pruned table, even
        // when nothing was deleted.
        Core.getFeedController().reloadCards(1);
    }

}
