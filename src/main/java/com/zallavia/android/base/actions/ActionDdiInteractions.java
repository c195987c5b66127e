/*
 * Fetches drug-to-drug interactions between a target medicine and a list of other medicines, and
 * adds a DDI feed card for the current user's schedule group when the lowest severity rank
 * returned is 2 or less. start sends the request and reads its response in the same call. It
 * parses the JSON body with Gson into DdiDrugInteractionsDto objects and finds the groups that
 * match the first interaction's target participant id. It then keeps the group owned by mUser,
 * adds the card and reloads the feed. Each early exit returns without logging or throwing.
 */
package com.zallavia.android.base.actions;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zallavia.android.base.client.net.response.handlers.BaseRequestListener;
import com.zallavia.android.base.core.Core;
import com.zallavia.android.base.feed.cards.DdiInteractionLocalFeedCard;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.android.maestrolink.requestdispatcher.RequestResponse;
import com.zallavia.common.Mlog;
import com.zallavia.db.base.dao.ScheduleGroupDao;
import com.zallavia.model.dataobject.ScheduleGroup;
import com.zallavia.model.dataobject.User;
import com.zallavia.model.dto.DdiDrugInteractionsDto;
import com.zallavia.network.NetworkRequestManager;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ActionDdiInteractions extends BaseAction implements Serializable {
    public static final String TAG = ActionDdiInteractions.class.getSimpleName();
    /**
     * Set once by the constructor: the target medicine's ext id, the ids of the medicines to check
     * against it, and the user whose group should get the card.
     */
    private String mTargetExtId;
    private List<String> mOtherMedIds;
    private User mUser;

    public ActionDdiInteractions (String targetExtId, List<String> otherMedIds, User user) {
        mTargetExtId = targetExtId;
        mOtherMedIds = otherMedIds;
        mUser = user;
    }

    @NotNull
    private ScheduleGroupDao getScheduleGroupDao() {
        return MyApplication.sInstance.getAppComponent().getScheduleGroupDao();
    }

    @Override
    public void start(Context ctx) {

        // dispatch() returns the finished response here, so start waits for the reply before it
        // goes on.
        RequestResponse requestResponse = NetworkRequestManager.ScheduleGroupNro.createGetDrugInteractions(ctx, mTargetExtId, mOtherMedIds, new BaseRequestListener())
                .dispatch();

        if (!requestResponse.isSuccessful()) {
            return;
        }

        Gson gson = new Gson();
        Type interactionListType = new TypeToken<List<DdiDrugInteractionsDto>>() {}.getType();
        List<DdiDrugInteractionsDto> interactions = gson.fromJson(requestResponse.getResponseBody(), interactionListType);

        if(interactions == null || interactions.isEmpty()) {
            return;
        }

        // Starts at 4 and keeps the smallest rank seen. For example, ranks 3, 1 and 2 give 1. If
        // every rank is 4 or more, the value stays 4 and the check below stops before any card is
        // made.
        int severityRank = 4;
        for (DdiDrugInteractionsDto interaction : interactions) {
            severityRank = Math.min(severityRank, interaction.severity.rank);
        }

        // create the DDI feed card with the most severe rank, only when that rank is 2 or lower
        if (severityRank > 2) {
            return;
        }

        // Groups are looked up only by the first interaction's target participant id, even when
        // the list holds several interactions.
        List<ScheduleGroup> groups = getScheduleGroupDao().getGroupsByExtId(interactions.get(0).targetParticipant.id);

        if(groups == null || groups.isEmpty()) {
            return;
        }

        ScheduleGroup targetGroup = getUserGroup(groups);

        if (targetGroup == null) {
            return;
        }

        // The card gets the minimum rank found above, and the feed reload that follows lets the
        // new card show.
        DdiInteractionLocalFeedCard.add(targetGroup, severityRank);
        Core.getFeedController().reloadCards(1);

        Mlog.v(TAG, getClass().getSimpleName() + "ActionDdiInteractions done");
    }

    /**
     * Walks the groups in list order and returns the first non-null one whose user id equals
     * mUser's id, or null when none match. mUser and each group's user must be non-null.
     */
    private ScheduleGroup getUserGroup(List<ScheduleGroup> groups) {
        for (int i = 0; i < groups.size(); i++) {
            ScheduleGroup group = groups.get(i);
            if (group != null && mUser.getId() == group.getUser().getId()) {
                return group;
            }
        }
        return null;
    }
}
