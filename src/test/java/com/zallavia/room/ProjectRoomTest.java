package com.zallavia.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.zallavia.android.base.activities.LinkedAccount;
import com.zallavia.android.base.activities.PreferencesScreenActivity;
import com.zallavia.android.base.client.net.response.handlers.ResponseHandlers.ProjectPageDataResponseHandler;
import com.zallavia.android.base.client.net.response.handlers.ResponseHandlers.StaticConnectProjectUserResponseHandler;
import com.zallavia.android.maestrolink.R;
import com.zallavia.device.Device;
import com.zallavia.device.PhoneRunner;
import com.zallavia.network.v3.dt.ProjectRoomDataDto;
import com.zallavia.network.v3.dt.UserProjectDto;
import com.zallavia.room.helpers.BindingAdapters;
import com.zallavia.room.model.SubHeaderModel;
import com.zallavia.room.model.WebCardModel;
import com.zallavia.room.ui.custom_views.SubHeaderView;
import com.zallavia.room.ui.custom_views.WebCardView;
import com.zallavia.room.ui.custom_views.button_card.LinkButtonCardContainerView;
import com.zallavia.room.ui.screens.MainRoomActivity;
import java.io.File;
import java.util.function.Consumer;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

/** Job 19: a user of a partner program opens a room page from a link and sees its stored content. */
@RunWith(PhoneRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ProjectRoomTest {
    private Application app;
    private Device phone;

    @Before
    public void linkedUser() throws Exception {
        app = RuntimeEnvironment.getApplication();
        phone = LinkedAccount.phone(app, "room@example.com");
    }

    /** What the app keeps when the server answers the program's connect and its room data (stubs/server/content). */
    private void joinRoomProgram() throws Exception {
        joinRoomProgram(room -> { });
    }

    private void joinRoomProgram(Consumer<ObjectNode> edit) throws Exception {
        ObjectMapper json = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        StaticConnectProjectUserResponseHandler.onProjectConnected(
                json.readValue(new File("stubs/server/content/projects/ROOM_DEMO.json"), UserProjectDto.class), app);
        ObjectNode stored = (ObjectNode) json.readTree(new File("stubs/server/content/rooms/ROOM_DEMO.json"));
        edit.accept(stored);
        ProjectRoomDataDto room = json.treeToValue(stored, ProjectRoomDataDto.class);
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> new ProjectPageDataResponseHandler().handleResponse(room, cont));
    }

    @Test
    public void aRoomLinkOpensTheStoredPage() throws Exception {
        joinRoomProgram();

        phone.openLink("zallavia://zallavia.com/inapp/room/tips");
        phone.settle();

        String screen = phone.show("room/tips");
        assertTrue(screen, phone.top() instanceof MainRoomActivity);
        assertTrue(screen, screen.contains("Keep a routine") && screen.contains("Same time every day"));
    }

    /** A page whose call to action holds no buttons opens without one (building it threw). */
    @Test
    public void aPageWhoseCallToActionHoldsNoButtonsStillOpens() throws Exception {
        joinRoomProgram(room -> ((ObjectNode) room.at("/project_static_content/tips")).putObject("cta").putArray("controllers"));

        String screen = phone.run("open zallavia://zallavia.com/inapp/room/tips");
        assertTrue(screen, screen.contains("Keep a routine"));
    }

    /** A slider that brings no colours still shows its card on the page (building it threw). */
    @Test
    public void aSliderWithoutColoursStillShowsItsCard() throws Exception {
        joinRoomProgram(room -> {
            ObjectNode card = ((ArrayNode) room.at("/project_static_content/tips/content/controllers")).addObject()
                    .put("type", "input_card").put("style", "input_card").put("key", "mood").put("title", "How do you feel today?");
            card.putArray("input_controllers").addObject().put("input_type", "slider").put("min", 0).put("max", 10).put("steps", 1);
        });

        String screen = phone.run("open zallavia://zallavia.com/inapp/room/tips");
        assertTrue(screen, screen.contains("Keep a routine") && screen.contains("How do you feel today?"));
    }

    /** A page whose title-only header gains an icon shows the header again when it reloads (it stayed hidden). */
    @Test
    public void aTitleOnlyHeaderThatGainsAnIconShowsAgainOnReload() throws Exception {
        joinRoomProgram(room -> ((ObjectNode) room.at("/project_static_content/tips")).putObject("header").put("title", "Your daily tips"));
        String screen = phone.run("open zallavia://zallavia.com/inapp/room/tips");
        assertTrue(screen, screen.contains("Your daily tips"));

        joinRoomProgram(room -> ((ObjectNode) room.at("/project_static_content/tips")).putObject("header")
                .put("title", "Your daily tips").put("icon", "room_step_filled:2"));
        phone.settle();
        screen = phone.show("tips reloaded");
        assertTrue(screen, screen.contains("Your daily tips"));
    }

    /** A popup page opens with its sub-header and cards (tinting the card list's background threw, as the list had none). */
    @Test
    public void aPopupPageOpensWithItsSubHeaderAndCards() throws Exception {
        joinRoomProgram(room -> ((ObjectNode) room.at("/project_static_content/tips")).put("type", "popup_page")
                .putObject("sub_header").put("title", "First steps"));

        String screen = phone.run("open zallavia://zallavia.com/inapp/room/tips");
        assertTrue(screen, screen.contains("First steps") && screen.contains("Keep a routine"));
    }

    /** A page's "more" links that gain a title sit at the layout's margin under it and drop it when it goes blank again (the 8dp margin and the old title stayed). */
    @Test
    public void aMoreSectionThatGainsThenLosesItsTitleOnReloadKeepsItsLayout() throws Exception {
        joinRoomProgram(room -> moreLinks(room, ""));
        phone.run("open zallavia://zallavia.com/inapp/room/tips");
        joinRoomProgram(room -> moreLinks(room, "More help"));
        phone.settle();
        LinkButtonCardContainerView links = (LinkButtonCardContainerView) ((ViewGroup) phone.top().findViewById(R.id.rc)).getChildAt(1);
        assertEquals(0, ((ViewGroup.MarginLayoutParams) links.getButtonContainer().getLayoutParams()).topMargin);

        joinRoomProgram(room -> moreLinks(room, ""));
        phone.settle();
        String screen = phone.show("tips reloaded");
        assertTrue(screen, screen.contains("Call us") && !screen.contains("More help"));
    }

    private static void moreLinks(ObjectNode room, String title) {
        ((ObjectNode) room.at("/project_static_content/tips")).putObject("more").put("key", "more").put("title", title).putArray("controllers")
                .addObject().put("type", "button").put("style", "btn_link").put("title", "Call us").put("action", "zallavia://zallavia.com/inapp/room/cosentyx");
    }

    /** A sub-header hidden for a model with no image or title shows the next model's title, and drops it for one with only an image (it stayed hidden, then kept it). */
    @Test
    public void aReusedSubHeaderShowsAgainAndDropsTheOldTitle() throws Exception {
        joinRoomProgram();
        phone.run("open zallavia://zallavia.com/inapp/room/tips");
        SubHeaderView header = new SubHeaderView(phone.top());

        BindingAdapters.sepUp(header, new SubHeaderModel(null, null), null, null);
        BindingAdapters.sepUp(header, new SubHeaderModel(null, "First steps"), null, null);
        assertEquals(View.VISIBLE, header.getVisibility());
        BindingAdapters.sepUp(header, new SubHeaderModel("ic_add_doctor", null), null, null);
        assertEquals("", header.getTvSubHeaderTitle().getText().toString());
    }

    /** A web card bound to another page before the first page was revealed keeps the new page hidden until it loads. */
    @Test
    public void aReusedWebCardDoesNotRevealThePreviousPage() throws Exception {
        joinRoomProgram();
        phone.run("open zallavia://zallavia.com/inapp/room/tips");
        WebCardView card = new WebCardView(phone.top());
        ((ViewGroup) phone.top().findViewById(android.R.id.content)).addView(card);
        WebView page = card.findViewById(R.id.web_view);

        card.setContent(webCard("https://example.com/a"), dto -> { }, null);
        shadowOf(page).getWebViewClient().onPageFinished(page, "https://example.com/a");
        card.setContent(webCard("https://example.com/b"), dto -> { }, null);
        phone.advance(1000);

        assertEquals(View.INVISIBLE, page.getVisibility());
    }

    private static WebCardModel webCard(String url) {
        return new WebCardModel(url, "web_card", null, null, url, "url", 360, 200, null, null, null, null, null, true, null);
    }

    /** Leaving the program while another screen covers the room: on return the failure shows, not the progress screen. */
    @Test
    public void aLeaveThatFailsWhileTheAppIsAwayShowsTheFailureOnReturn() throws Exception {
        joinRoomProgram(room -> ((ObjectNode) room.at("/project_static_content/tips")).putObject("cta").putArray("controllers").addObject()
                .put("type", "button").put("style", "btn_cta").put("title", "Leave the program").put("action", "zallavia://zallavia.com/inapp/terminateProject"));
        phone.run("open zallavia://zallavia.com/inapp/room/tips");
        phone.run("tap Leave the program");
        // the server knows no program of this user, so the request fails once the progress screen's wait is over
        phone.command("tap buttonDisconnect");
        ShadowLooper.idleMainLooper();
        // meanwhile another screen of the app covers the room
        phone.top().startActivity(new Intent(app, PreferencesScreenActivity.class));
        phone.settle();
        Thread.sleep(3000);
        phone.settle();

        String screen = phone.run("back");
        assertTrue(screen, !screen.contains(app.getString(R.string.room_disconnect_project_progress_title)));
        assertTrue(screen, screen.contains(app.getString(R.string.room_dialog_something_wrong_message)));
    }

    @Test
    public void roomLinksNeedARoomProgramAndThePartnerLinkOpensTheRoom() throws Exception {
        String before = phone.run("open zallavia://zallavia.com/inapp/room/tips");
        assertTrue(before, !before.contains("Keep a routine"));

        joinRoomProgram();
        String screen = phone.run("open zallavia://zallavia.com/inapp/cosentyx_room/tips");
        // the link is read as the room's page "cosentyx"
        assertTrue(screen, screen.contains("Injection day"));
    }
}
