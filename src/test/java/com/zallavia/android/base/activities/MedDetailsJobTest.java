/*
 * Exercises the medication details screen opened by the medInfo link: suspend and resume, delete,
 * the leaflet and video pages, and interactions. Every test starts from the same @Before state, a
 * launched phone with a signed-in user and one stored medication whose details are on top. The
 * fields share that phone, that medication and the group DAO used to read status back. One helper
 * counts future untaken doses, and the other walks the top window's views to find the web view's
 * last URL.
 */
package com.zallavia.android.base.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import com.zallavia.android.base.MedsData;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.common.entities_helper.GroupStatus;
import com.zallavia.db.base.dao.ScheduleGroupDao;
import com.zallavia.device.Device;
import com.zallavia.device.PhoneRunner;
import com.zallavia.model.dataobject.ScheduleGroup;
import com.zallavia.model.dataobject.ScheduleItem;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;

/** Job 5: the med info link shows a medication; from there it is suspended, resumed and deleted. Job 6: its leaflet, video and interactions. */
@RunWith(PhoneRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MedDetailsJobTest {
    private Device phone;
    private ScheduleGroup group;
    private ScheduleGroupDao groups;

    /**
     * The home screen link is opened before the medInfo link, and the assertion makes every test
     * stop early if the details screen for the added medication did not come up.
     */
    @Before
    public void openMedInfo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        phone = new Device(app, null);
        phone.echo = false;
        phone.launch();
        MedsData.signedIn();
        group = MedsData.addMed("Lipitor");
        groups = MyApplication.sInstance.getAppComponent().getScheduleGroupDao();
        phone.run("open zallavia://zallavia.com/inapp/homeScreen");
        String screen = phone.run("open zallavia://zallavia.com/inapp/medInfo/" + group.getUuid());
        assertTrue(screen, screen.contains("MedDetailsActivity") && screen.contains("Lipitor"));
    }

    @Test
    public void suspendThenResume() throws Exception {
        phone.run("tap med_details_btn_suspend");
        String screen = phone.run("tap button1");
        assertTrue(screen, screen.contains("This medication is suspended"));
        assertEquals(GroupStatus.SUSPENDED, groups.getScheduleGroupByUuid(group.getUuid()).getStatus());
        // A suspended medication must leave no future untaken doses to remind about.
        assertEquals(0, futureDoses());

        // the suspended banner resumes it
        screen = phone.run("tap This medication is suspended");
        assertEquals(GroupStatus.ACTIVE, groups.getScheduleGroupByUuid(group.getUuid()).getStatus());
        // Resuming only has to bring back at least one future dose, not a particular count.
        assertTrue(futureDoses() > 0);
    }

    /** Doses still to come that would remind the user. */
    private int futureDoses() {
        List<ScheduleItem> items = MyApplication.sInstance.getAppComponent().getScheduleItemDao()
                .getFutureNonTakenScheduleItems(group.getId(), new Date());
        // A null list from the DAO counts as zero, so the suspended check passes whether the query
        // gives null or an empty list.
        return items == null ? 0 : items.size();
    }

    /** Job 6: a medication picked from the med search shows its leaflet and video, and its interactions with another. */
    @Test
    public void leafletVideoAndInteractions() throws Exception {
        // Warfarin gets an external id, a leaflet flag and a video name; both page addresses
        // checked below are built from that external id.
        ScheduleGroup warfarin = MedsData.addMed("Warfarin", g -> {
            g.getMedicine().setExtId("elsevier-4471");
            g.getMedicine().setHasLeaflet(true);
            g.getMedicine().setVucaVideo("warfarin.jpg");
        });
        // Aspirin gets its own external id so that the interactions tab can pair it with warfarin.
        MedsData.addMed("Aspirin", g -> g.getMedicine().setExtId("elsevier-1010"));
        phone.run("open zallavia://zallavia.com/inapp/medInfo/" + warfarin.getUuid());

        String screen = phone.run("tap med_details_leaflet_img");
        assertTrue(screen, screen.contains("LeafletActivity"));
        assertEquals("https://leaflets.example/elsevier-4471.html", loadedPage());
        phone.run("back");
        screen = phone.run("tap med_details_vuca_img");
        assertTrue(screen, screen.contains("VucaVideoActivity"));
        assertEquals("https://videos.example/Video/elsevier-4471", loadedPage());
        phone.run("back");

        screen = phone.run("tap Ddi tab title interactions");
        assertTrue(screen, screen.contains("Aspirin + Warfarin") && screen.contains("Alcohol"));
        phone.run("tap positiveButton"); // the first-time note on interactions
        screen = phone.run("tap Aspirin + Warfarin");
        assertTrue(screen, screen.contains("InteractionDetailsActivity") && screen.contains("Together they raise the risk of bleeding."));
    }

    /** A medication added beside one it interacts with gets the interaction card in the feed. */
    @Test
    public void anInteractingMedicationGetsItsFeedCard() throws Exception {
        MedsData.addMed("Warfarin", g -> g.getMedicine().setExtId("elsevier-4471"));
        MedsData.addMed("Aspirin", g -> g.getMedicine().setExtId("elsevier-1010"));
        phone.run("open zallavia://zallavia.com/inapp/homeScreen");
        String screen = phone.run("tap Feed");
        // The escaped newline matches a title whose name and interaction label sit on two lines in
        // the screen dump.
        assertTrue(screen, screen.contains("#feed_templ_title \"Aspirin\\nDdi feed interaction found"));
    }

    /** The page the top screen's web view was last told to load. */
    private String loadedPage() {
        // Breadth-first walk from the decor view: the queue starts with the root, each group's
        // children are appended, and the first WebView found wins; null means the window has none.
        ArrayDeque<View> views = new ArrayDeque<>(Collections.singleton(phone.top().getWindow().getDecorView()));
        while (!views.isEmpty()) {
            View v = views.poll();
            if (v instanceof WebView) {
                // Robolectric's shadow records the requested URL instead of loading a page, so
                // this reads what the activity asked for.
                return Shadows.shadowOf((WebView) v).getLastLoadedUrl();
            }
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    views.add(((ViewGroup) v).getChildAt(i));
                }
            }
        }
        return null;
    }

    @Test
    public void deleteAsksFirstThenRemovesTheMedication() throws Exception {
        // This first tap only opens the confirmation, and button1 confirms it.
        phone.run("tap delete");
        String screen = phone.run("tap button1");
        ScheduleGroup stored = groups.getScheduleGroupByUuid(group.getUuid());
        // Either outcome counts as deleted: the row removed outright, or kept with DELETED status.
        assertTrue(String.valueOf(stored), stored == null || stored.getStatus() == GroupStatus.DELETED);
    }
}
