/*
 * Turns layout resource ids and root-view tags into binding objects for this package's 34 layouts,
 * and turns tags and binding-variable ids back into resource ids and names. A static table maps
 * each R.layout id to a dense local id from 1 to 34. Both getDataBinder overloads switch on that
 * local id, check that the root view's tag names the expected layout, and construct the matching
 * binding class. getLayoutId runs the reverse path from a tag string to the R.layout id, and
 * convertBrIdToString maps a small variable id to its name. All state lives in static tables that
 * are filled once in static initializers and only read afterwards.
 */
package com.zallavia.room;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zallavia.room.databinding.RoomAddMedGalleryColorPickerItemBindingImpl;
import com.zallavia.room.databinding.RoomBottomSheetMessageDialogBindingImpl;
import com.zallavia.room.databinding.RoomChartCardBindingImpl;
import com.zallavia.room.databinding.RoomCollapsableVideoCardBindingImpl;
import com.zallavia.room.databinding.RoomCopayCardBindingImpl;
import com.zallavia.room.databinding.RoomDateTimeInputControllerBindingImpl;
import com.zallavia.room.databinding.RoomErrorScreenBindingImpl;
import com.zallavia.room.databinding.RoomFeedCardBindingImpl;
import com.zallavia.room.databinding.RoomFeedCardLikeShareBindingImpl;
import com.zallavia.room.databinding.RoomFloatingInputCardBindingImpl;
import com.zallavia.room.databinding.RoomFragmentIsiBottomSheetBindingImpl;
import com.zallavia.room.databinding.RoomFragmentMainBottomSheetBindingImpl;
import com.zallavia.room.databinding.RoomGalleryCardBindingImpl;
import com.zallavia.room.databinding.RoomGalleryCardItemBindingImpl;
import com.zallavia.room.databinding.RoomHostFragmentBindingImpl;
import com.zallavia.room.databinding.RoomImageInputControllerBindingImpl;
import com.zallavia.room.databinding.RoomInnerScreenLayoutBindingImpl;
import com.zallavia.room.databinding.RoomInputCardBindingImpl;
import com.zallavia.room.databinding.RoomMainFeedRecyclerFragmentBindingImpl;
import com.zallavia.room.databinding.RoomMainFragmentLayoutBindingImpl;
import com.zallavia.room.databinding.RoomNotesInputControllerBindingImpl;
import com.zallavia.room.databinding.RoomNumberInputControllerBindingImpl;
import com.zallavia.room.databinding.RoomPagingViewBindingImpl;
import com.zallavia.room.databinding.RoomPopupScreenLayoutBindingImpl;
import com.zallavia.room.databinding.RoomRoundButtonsContainerBindingImpl;
import com.zallavia.room.databinding.RoomSelectionButtonsControllerItemBindingImpl;
import com.zallavia.room.databinding.RoomSelectionButtonsInputControllerBindingImpl;
import com.zallavia.room.databinding.RoomSelectionItemBindingImpl;
import com.zallavia.room.databinding.RoomSelectionScreenLayoutBindingImpl;
import com.zallavia.room.databinding.RoomSliderInputControllerBindingImpl;
import com.zallavia.room.databinding.RoomSquareButtonBindingImpl;
import com.zallavia.room.databinding.RoomTileWithTextItemBindingImpl;
import com.zallavia.room.databinding.RoomTitleCardBindingImpl;
import com.zallavia.room.databinding.RoomWebFragmentBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids run from 1 to 34 with no gaps, one per layout. They start at 1 because
   * SparseIntArray.get returns 0 for a missing key, so 0 must stay free to mean "not one of these
   * layouts". Adding a layout needs a new unused constant here, an entry in
   * INTERNAL_LAYOUT_ID_LOOKUP, a case in the single-view getDataBinder, and a tag entry in
   * InnerLayoutIdLookup. If its binding constructor takes a View array, it also needs a case in
   * the array overload.
   */
  private static final int LAYOUT_ROOMADDMEDGALLERYCOLORPICKERITEM = 1;

  private static final int LAYOUT_ROOMBOTTOMSHEETMESSAGEDIALOG = 2;

  private static final int LAYOUT_ROOMCHARTCARD = 3;

  private static final int LAYOUT_ROOMCOLLAPSABLEVIDEOCARD = 4;

  private static final int LAYOUT_ROOMCOPAYCARD = 5;

  private static final int LAYOUT_ROOMDATETIMEINPUTCONTROLLER = 6;

  private static final int LAYOUT_ROOMERRORSCREEN = 7;

  private static final int LAYOUT_ROOMFEEDCARD = 8;

  private static final int LAYOUT_ROOMFEEDCARDLIKESHARE = 9;

  private static final int LAYOUT_ROOMFLOATINGINPUTCARD = 10;

  private static final int LAYOUT_ROOMFRAGMENTISIBOTTOMSHEET = 11;

  private static final int LAYOUT_ROOMFRAGMENTMAINBOTTOMSHEET = 12;

  private static final int LAYOUT_ROOMGALLERYCARD = 13;

  private static final int LAYOUT_ROOMGALLERYCARDITEM = 14;

  private static final int LAYOUT_ROOMHOSTFRAGMENT = 15;

  private static final int LAYOUT_ROOMIMAGEINPUTCONTROLLER = 16;

  private static final int LAYOUT_ROOMINNERSCREENLAYOUT = 17;

  private static final int LAYOUT_ROOMINPUTCARD = 18;

  private static final int LAYOUT_ROOMMAINFEEDRECYCLERFRAGMENT = 19;

  private static final int LAYOUT_ROOMMAINFRAGMENTLAYOUT = 20;

  private static final int LAYOUT_ROOMNOTESINPUTCONTROLLER = 21;

  private static final int LAYOUT_ROOMNUMBERINPUTCONTROLLER = 22;

  private static final int LAYOUT_ROOMPAGINGVIEW = 23;

  private static final int LAYOUT_ROOMPOPUPSCREENLAYOUT = 24;

  private static final int LAYOUT_ROOMROUNDBUTTONSCONTAINER = 25;

  private static final int LAYOUT_ROOMSELECTIONBUTTONSCONTROLLERITEM = 26;

  private static final int LAYOUT_ROOMSELECTIONBUTTONSINPUTCONTROLLER = 27;

  private static final int LAYOUT_ROOMSELECTIONITEM = 28;

  private static final int LAYOUT_ROOMSELECTIONSCREENLAYOUT = 29;

  private static final int LAYOUT_ROOMSLIDERINPUTCONTROLLER = 30;

  private static final int LAYOUT_ROOMSQUAREBUTTON = 31;

  private static final int LAYOUT_ROOMTILEWITHTEXTITEM = 32;

  private static final int LAYOUT_ROOMTITLECARD = 33;

  private static final int LAYOUT_ROOMWEBFRAGMENT = 34;

  /**
   * Keyed by R.layout resource id and valued by the local constants above. 34 is only the initial
   * capacity; it matches the entry count, so the arrays do not grow while the static block fills
   * them.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(34);

  static {
    // Filled once when the class is initialized. A second put with the same resource id would
    // overwrite the first local id rather than add an entry.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.room_add_med_gallery_color_picker_item, LAYOUT_ROOMADDMEDGALLERYCOLORPICKERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.room_bottom_sheet_message_dialog, LAYOUT_ROOMBOTTOMSHEETMESSAGEDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.room_chart_card, LAYOUT_ROOMCHARTCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.room_collapsable_video_card, LAYOUT_ROOMCOLLAPSABLEVIDEOCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.room_copay_card, LAYOUT_ROOMCOPAYCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.room_date_time_input_controller, LAYOUT_ROOMDATETIMEINPUTCONTROLLER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.room_error_screen, LAYOUT_ROOMERRORSCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.room_feed_card, LAYOUT_ROOMFEEDCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.room_feed_card_like_share, LAYOUT_ROOMFEEDCARDLIKESHARE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.room_floating_input_card, LAYOUT_ROOMFLOATINGINPUTCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.room_fragment_isi_bottom_sheet, LAYOUT_ROOMFRAGMENTISIBOTTOMSHEET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.room_fragment_main_bottom_sheet, LAYOUT_ROOMFRAGMENTMAINBOTTOMSHEET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.room_gallery_card, LAYOUT_ROOMGALLERYCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.room_gallery_card_item, LAYOUT_ROOMGALLERYCARDITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.room_host_fragment, LAYOUT_ROOMHOSTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.room_image_input_controller, LAYOUT_ROOMIMAGEINPUTCONTROLLER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.room_inner_screen_layout, LAYOUT_ROOMINNERSCREENLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.room_input_card, LAYOUT_ROOMINPUTCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.room_main_feed_recycler_fragment, LAYOUT_ROOMMAINFEEDRECYCLERFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.room_main_fragment_layout, LAYOUT_ROOMMAINFRAGMENTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.room_notes_input_controller, LAYOUT_ROOMNOTESINPUTCONTROLLER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.room_number_input_controller, LAYOUT_ROOMNUMBERINPUTCONTROLLER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.room_paging_view, LAYOUT_ROOMPAGINGVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.room_popup_screen_layout, LAYOUT_ROOMPOPUPSCREENLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.room_round_buttons_container, LAYOUT_ROOMROUNDBUTTONSCONTAINER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.room_selection_buttons_controller_item, LAYOUT_ROOMSELECTIONBUTTONSCONTROLLERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.room_selection_buttons_input_controller, LAYOUT_ROOMSELECTIONBUTTONSINPUTCONTROLLER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.room_selection_item, LAYOUT_ROOMSELECTIONITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.room_selection_screen_layout, LAYOUT_ROOMSELECTIONSCREENLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.room_slider_input_controller, LAYOUT_ROOMSLIDERINPUTCONTROLLER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.room_square_button, LAYOUT_ROOMSQUAREBUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.room_tile_with_text_item, LAYOUT_ROOMTILEWITHTEXTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.room_title_card, LAYOUT_ROOMTITLECARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.room_web_fragment, LAYOUT_ROOMWEBFRAGMENT);
  }

  /**
   * Builds the binding for a layout inflated as one root view. Example: layoutId
   * R.layout.room_chart_card maps to local id 3. The tag "layout/room_chart_card_0" then matches,
   * and a RoomChartCardBindingImpl is built from a one-element array wrapping the view. An id
   * absent from the table returns null without the tag ever being read.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Yields 0 for any id that the static block did not put, including ids from other packages.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Every local id is positive, so this one test separates these layouts from every other id.
    if(localizedLayoutId > 0) {
      // The tag is read only once the layout id is known to be local, so a null tag fails only for
      // these layouts. It throws a plain RuntimeException, distinct from the
      // IllegalArgumentException thrown below for a tag that is present but wrong.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // All 34 local ids have a case here, and each case either returns or throws. Control
      // therefore reaches the final return only for ids outside the table.
      switch(localizedLayoutId) {
        case  LAYOUT_ROOMADDMEDGALLERYCOLORPICKERITEM: {
          // The tag must equal the exact string "layout/<layout name>_0". equals is called on the
          // literal, so any non-null tag object can be compared, and a tag that is not a String
          // never matches.
          if ("layout/room_add_med_gallery_color_picker_item_0".equals(tag)) {
            return new RoomAddMedGalleryColorPickerItemBindingImpl(component, view);
          }
          // A tag that exists but names another layout lands here. Example:
          // "layout/room_title_card_0" on a view passed with the room_chart_card id. The message
          // names the expected layout and the tag received.
          throw new IllegalArgumentException("The tag for room_add_med_gallery_color_picker_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ROOMBOTTOMSHEETMESSAGEDIALOG: {
          if ("layout/room_bottom_sheet_message_dialog_0".equals(tag)) {
            return new RoomBottomSheetMessageDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for room_bottom_sheet_message_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_ROOMCHARTCARD: {
          if ("layout/room_chart_card_0".equals(tag)) {
            // Thirteen layouts, this one included, have binding constructors that take a View
            // array. The single view is wrapped in a one-element array so the same constructor
            // serves both overloads. These thirteen are exactly the cases handled by the array
            // overload below.
            return new RoomChartCardBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for room_chart_card is invalid. Received: " + tag);
        }
        case  LAYOUT_ROOMCOLLAPSABLEVIDEOCARD: {
          if ("layout/room_collapsable_video_card_0".equals(tag)) {
            return new RoomCollapsableVideoCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for room_collapsable_video_card is invalid. Received: " + tag);
        }
        case  LAYOUT_ROOMCOPAYCARD: {
          if ("layout/room_copay_card_0".equals(tag)) {
            return new RoomCopayCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for room_copay_card is invalid. Received: " + tag);
        }
        case  LAYOUT_ROOMDATETIMEINPUTCONTROLLER: {
          if ("layout/room_date_time_input_controller_0".equals(tag)) {
            // Wrapped in an array for the same reason as room_chart_card, and also listed in the
            // array overload.
            return new RoomDateTimeInputControllerBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for room_date_time_input_controller is invalid. Received: " + tag);
        }
        case  LAYOUT_ROOMERRORSCREEN: {
          if ("layout/room_error_screen_0".equals(tag)) {
            return new RoomErrorScreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for room_error_screen is invalid. Received: " + tag);
        }
        case  LAYOUT_ROOMFEEDCARD: {
          if ("layout/room_feed_card_0".equals(tag)) {
            return new RoomFeedCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for room_feed_card is invalid. Received: " + tag);
        }
        case  LAYOUT_ROOMFEEDCARDLIKESHARE: {
          if ("layout/room_feed_card_like_share_0".equals(tag)) {
            // Array-taking binding, also handled by the array overload.
            return new RoomFeedCardLikeShareBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for room_feed_card_like_share is invalid. Received: " + tag);
        }
        case  LAYOUT_ROOMFLOATINGINPUTCARD: {
          if ("layout/room_floating_input_card_0".equals(tag)) {
            // Array-taking binding, also handled by the array overload.
            return new RoomFloatingInputCardBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for room_floating_input_card is invalid. Received: " + tag);
        }
        case  LAYOUT_ROOMFRAGMENTISIBOTTOMSHEET: {
          if ("layout/room_fragment_isi_bottom_sheet_0".equals(tag)) {
            return new RoomFragmentIsiBottomSheetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for room_fragment_isi_bottom_sheet is invalid. Received: " + tag);
        }
        case  LAYOUT_ROOMFRAGMENTMAINBOTTOMSHEET: {
          if ("layout/room_fragment_main_bottom_sheet_0".equals(tag)) {
            return new RoomFragmentMainBottomSheetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for room_fragment_main_bottom_sheet is invalid. Received: " + tag);
        }
        case  LAYOUT_ROOMGALLERYCARD: {
          if ("layout/room_gallery_card_0".equals(tag)) {
            // Array-taking binding, also handled by the array overload.
            return new RoomGalleryCardBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for room_gallery_card is invalid. Received: " + tag);
        }
        case  LAYOUT_ROOMGALLERYCARDITEM: {
          if ("layout/room_gallery_card_item_0".equals(tag)) {
            return new RoomGalleryCardItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for room_gallery_card_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ROOMHOSTFRAGMENT: {
          if ("layout/room_host_fragment_0".equals(tag)) {
            return new RoomHostFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for room_host_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_ROOMIMAGEINPUTCONTROLLER: {
          if ("layout/room_image_input_controller_0".equals(tag)) {
            // Array-taking binding, also handled by the array overload.
            return new RoomImageInputControllerBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for room_image_input_controller is invalid. Received: " + tag);
        }
        case  LAYOUT_ROOMINNERSCREENLAYOUT: {
          if ("layout/room_inner_screen_layout_0".equals(tag)) {
            return new RoomInnerScreenLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for room_inner_screen_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ROOMINPUTCARD: {
          if ("layout/room_input_card_0".equals(tag)) {
            return new RoomInputCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for room_input_card is invalid. Received: " + tag);
        }
        case  LAYOUT_ROOMMAINFEEDRECYCLERFRAGMENT: {
          if ("layout/room_main_feed_recycler_fragment_0".equals(tag)) {
            return new RoomMainFeedRecyclerFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for room_main_feed_recycler_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_ROOMMAINFRAGMENTLAYOUT: {
          if ("layout/room_main_fragment_layout_0".equals(tag)) {
            return new RoomMainFragmentLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for room_main_fragment_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ROOMNOTESINPUTCONTROLLER: {
          if ("layout/room_notes_input_controller_0".equals(tag)) {
            return new RoomNotesInputControllerBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for room_notes_input_controller is invalid. Received: " + tag);
        }
        case  LAYOUT_ROOMNUMBERINPUTCONTROLLER: {
          if ("layout/room_number_input_controller_0".equals(tag)) {
            return new RoomNumberInputControllerBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for room_number_input_controller is invalid. Received: " + tag);
        }
        case  LAYOUT_ROOMPAGINGVIEW: {
          if ("layout/room_paging_view_0".equals(tag)) {
            return new RoomPagingViewBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for room_paging_view is invalid. Received: " + tag);
        }
        case  LAYOUT_ROOMPOPUPSCREENLAYOUT: {
          if ("layout/room_popup_screen_layout_0".equals(tag)) {
            return new RoomPopupScreenLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for room_popup_screen_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ROOMROUNDBUTTONSCONTAINER: {
          if ("layout/room_round_buttons_container_0".equals(tag)) {
            return new RoomRoundButtonsContainerBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for room_round_buttons_container is invalid. Received: " + tag);
        }
        case  LAYOUT_ROOMSELECTIONBUTTONSCONTROLLERITEM: {
          if ("layout/room_selection_buttons_controller_item_0".equals(tag)) {
            return new RoomSelectionButtonsControllerItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for room_selection_buttons_controller_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ROOMSELECTIONBUTTONSINPUTCONTROLLER: {
          if ("layout/room_selection_buttons_input_controller_0".equals(tag)) {
            return new RoomSelectionButtonsInputControllerBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for room_selection_buttons_input_controller is invalid. Received: " + tag);
        }
        case  LAYOUT_ROOMSELECTIONITEM: {
          if ("layout/room_selection_item_0".equals(tag)) {
            return new RoomSelectionItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for room_selection_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ROOMSELECTIONSCREENLAYOUT: {
          if ("layout/room_selection_screen_layout_0".equals(tag)) {
            return new RoomSelectionScreenLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for room_selection_screen_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ROOMSLIDERINPUTCONTROLLER: {
          if ("layout/room_slider_input_controller_0".equals(tag)) {
            return new RoomSliderInputControllerBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for room_slider_input_controller is invalid. Received: " + tag);
        }
        case  LAYOUT_ROOMSQUAREBUTTON: {
          if ("layout/room_square_button_0".equals(tag)) {
            return new RoomSquareButtonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for room_square_button is invalid. Received: " + tag);
        }
        case  LAYOUT_ROOMTILEWITHTEXTITEM: {
          if ("layout/room_tile_with_text_item_0".equals(tag)) {
            return new RoomTileWithTextItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for room_tile_with_text_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ROOMTITLECARD: {
          if ("layout/room_title_card_0".equals(tag)) {
            return new RoomTitleCardBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for room_title_card is invalid. Received: " + tag);
        }
        case  LAYOUT_ROOMWEBFRAGMENT: {
          if ("layout/room_web_fragment_0".equals(tag)) {
            return new RoomWebFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for room_web_fragment is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids absent from INTERNAL_LAYOUT_ID_LOOKUP. null is returned rather
    // than an exception, so an unknown id is reported without reading or validating the view's
    // tag.
    return null;
  }

  /**
   * Builds the binding for a layout whose root is given as several views, validating only the tag
   * of the first element. Only the thirteen layouts with array-taking constructors have cases
   * here. Any other local id falls through the switch and returns null, even a valid one such as
   * LAYOUT_ROOMFEEDCARD.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Null or empty input returns null before any lookup, which guarantees that index 0 exists
    // when the tag is read below.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same lookup as the single-view overload; a 0 result skips the tag read entirely.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked. The full array, with its remaining elements, is
      // passed to the constructor as given.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The cases appear in a different order from the constants. This has no effect, since the
      // switch dispatches on the value.
      switch(localizedLayoutId) {
        case  LAYOUT_ROOMCHARTCARD: {
          if ("layout/room_chart_card_0".equals(tag)) {
            return new RoomChartCardBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for room_chart_card is invalid. Received: " + tag);
        }
        case  LAYOUT_ROOMDATETIMEINPUTCONTROLLER: {
          if ("layout/room_date_time_input_controller_0".equals(tag)) {
            return new RoomDateTimeInputControllerBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for room_date_time_input_controller is invalid. Received: " + tag);
        }
        case  LAYOUT_ROOMGALLERYCARD: {
          if ("layout/room_gallery_card_0".equals(tag)) {
            return new RoomGalleryCardBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for room_gallery_card is invalid. Received: " + tag);
        }
        case  LAYOUT_ROOMIMAGEINPUTCONTROLLER: {
          if ("layout/room_image_input_controller_0".equals(tag)) {
            return new RoomImageInputControllerBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for room_image_input_controller is invalid. Received: " + tag);
        }
        case  LAYOUT_ROOMROUNDBUTTONSCONTAINER: {
          if ("layout/room_round_buttons_container_0".equals(tag)) {
            return new RoomRoundButtonsContainerBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for room_round_buttons_container is invalid. Received: " + tag);
        }
        case  LAYOUT_ROOMSELECTIONBUTTONSINPUTCONTROLLER: {
          if ("layout/room_selection_buttons_input_controller_0".equals(tag)) {
            return new RoomSelectionButtonsInputControllerBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for room_selection_buttons_input_controller is invalid. Received: " + tag);
        }
        case  LAYOUT_ROOMSLIDERINPUTCONTROLLER: {
          if ("layout/room_slider_input_controller_0".equals(tag)) {
            return new RoomSliderInputControllerBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for room_slider_input_controller is invalid. Received: " + tag);
        }
        case  LAYOUT_ROOMTITLECARD: {
          if ("layout/room_title_card_0".equals(tag)) {
            return new RoomTitleCardBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for room_title_card is invalid. Received: " + tag);
        }
        case  LAYOUT_ROOMFEEDCARDLIKESHARE: {
          if ("layout/room_feed_card_like_share_0".equals(tag)) {
            return new RoomFeedCardLikeShareBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for room_feed_card_like_share is invalid. Received: " + tag);
        }
        case  LAYOUT_ROOMFLOATINGINPUTCARD: {
          if ("layout/room_floating_input_card_0".equals(tag)) {
            return new RoomFloatingInputCardBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for room_floating_input_card is invalid. Received: " + tag);
        }
        case  LAYOUT_ROOMNOTESINPUTCONTROLLER: {
          if ("layout/room_notes_input_controller_0".equals(tag)) {
            return new RoomNotesInputControllerBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for room_notes_input_controller is invalid. Received: " + tag);
        }
        case  LAYOUT_ROOMNUMBERINPUTCONTROLLER: {
          if ("layout/room_number_input_controller_0".equals(tag)) {
            return new RoomNumberInputControllerBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for room_number_input_controller is invalid. Received: " + tag);
        }
        case  LAYOUT_ROOMPAGINGVIEW: {
          if ("layout/room_paging_view_0".equals(tag)) {
            return new RoomPagingViewBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for room_paging_view is invalid. Received: " + tag);
        }
      }
    }
    // Reached for ids outside the table and for the 21 local layouts that have no case in this
    // switch.
    return null;
  }

  /**
   * Reverse of the tag checks above. Example: "layout/room_paging_view_0" yields
   * R.layout.room_paging_view. Null and unknown tags both yield 0, which is never a valid Android
   * resource id, so callers can treat it as "not found".
   */
  @Override
  public int getLayoutId(String tag) {
    // Because of this early return, a null tag never causes InnerLayoutIdLookup to be initialized.
    if (tag == null) {
      return 0;
    }
    // The first access here initializes InnerLayoutIdLookup and runs its static block, so the
    // 34-entry map is built on the first non-null call. The conditional below unboxes only a
    // non-null value, so an unknown tag returns 0 instead of throwing a NullPointerException.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Maps a binding-variable id from 0 to 14 to its name in InnerBrLookup. SparseArray.get returns
   * null for any other id, and that null is passed straight back. Example: 7 gives "model", while
   * 15 gives null.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Builds a new list on each call, so a caller that changes it does not affect later calls. The
   * order is as added: the base-adapters mapper from the data binding library first, then the
   * mapper from the common package.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 2 matches the two adds, so the list never grows.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.zallavia.common.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds the names for binding-variable ids. As a nested static class, its table is built on
   * first use by convertBrIdToString, not when DataBinderMapperImpl itself is initialized.
   */
  private static class InnerBrLookup {
    /**
     * Keys 0 to 14 are dense and in ascending order, 15 entries in all, matching the initial
     * capacity. After "_all" at 0, the names follow alphabetical order, so each new name shifts
     * every id after it.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(15);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "analyticsService");
      sKeys.put(2, "buttonTextRes");
      sKeys.put(3, "descriptionRes");
      sKeys.put(4, "headerModel");
      sKeys.put(5, "layoutVisibility");
      sKeys.put(6, "listener");
      sKeys.put(7, "model");
      sKeys.put(8, "onButtonClick");
      sKeys.put(9, "resProvider");
      sKeys.put(10, "screenKey");
      sKeys.put(11, "selectedListener");
      sKeys.put(12, "templateKey");
      sKeys.put(13, "titleRes");
      sKeys.put(14, "viewModel");
    }
  }

  /**
   * Maps each root tag string to its R.layout id, as the inverse of the tag literals checked in
   * getDataBinder. Each key must match the string compared in the corresponding case character for
   * character, or getLayoutId and getDataBinder will disagree about the same view.
   */
  private static class InnerLayoutIdLookup {
    /**
     * HashMap rounds an initial capacity of 34 up to 64 buckets, with a resize threshold of 48 at
     * the default load factor, so the 34 puts never trigger a rehash.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(34);

    static {
      // Each tag ends in "_0", as in the getDataBinder checks. Each value is the same resource id
      // used as a key in INTERNAL_LAYOUT_ID_LOOKUP, so an id returned by getLayoutId leads
      // getDataBinder to the matching case.
      sKeys.put("layout/room_add_med_gallery_color_picker_item_0", R.layout.room_add_med_gallery_color_picker_item);
      sKeys.put("layout/room_bottom_sheet_message_dialog_0", R.layout.room_bottom_sheet_message_dialog);
      sKeys.put("layout/room_chart_card_0", R.layout.room_chart_card);
      sKeys.put("layout/room_collapsable_video_card_0", R.layout.room_collapsable_video_card);
      sKeys.put("layout/room_copay_card_0", R.layout.room_copay_card);
      sKeys.put("layout/room_date_time_input_controller_0", R.layout.room_date_time_input_controller);
      sKeys.put("layout/room_error_screen_0", R.layout.room_error_screen);
      sKeys.put("layout/room_feed_card_0", R.layout.room_feed_card);
      sKeys.put("layout/room_feed_card_like_share_0", R.layout.room_feed_card_like_share);
      sKeys.put("layout/room_floating_input_card_0", R.layout.room_floating_input_card);
      sKeys.put("layout/room_fragment_isi_bottom_sheet_0", R.layout.room_fragment_isi_bottom_sheet);
      sKeys.put("layout/room_fragment_main_bottom_sheet_0", R.layout.room_fragment_main_bottom_sheet);
      sKeys.put("layout/room_gallery_card_0", R.layout.room_gallery_card);
      sKeys.put("layout/room_gallery_card_item_0", R.layout.room_gallery_card_item);
      sKeys.put("layout/room_host_fragment_0", R.layout.room_host_fragment);
      sKeys.put("layout/room_image_input_controller_0", R.layout.room_image_input_controller);
      sKeys.put("layout/room_inner_screen_layout_0", R.layout.room_inner_screen_layout);
      sKeys.put("layout/room_input_card_0", R.layout.room_input_card);
      sKeys.put("layout/room_main_feed_recycler_fragment_0", R.layout.room_main_feed_recycler_fragment);
      sKeys.put("layout/room_main_fragment_layout_0", R.layout.room_main_fragment_layout);
      sKeys.put("layout/room_notes_input_controller_0", R.layout.room_notes_input_controller);
      sKeys.put("layout/room_number_input_controller_0", R.layout.room_number_input_controller);
      sKeys.put("layout/room_paging_view_0", R.layout.room_paging_view);
      sKeys.put("layout/room_popup_screen_layout_0", R.layout.room_popup_screen_layout);
      sKeys.put("layout/room_round_buttons_container_0", R.layout.room_round_buttons_container);
      sKeys.put("layout/room_selection_buttons_controller_item_0", R.layout.room_selection_buttons_controller_item);
      sKeys.put("layout/room_selection_buttons_input_controller_0", R.layout.room_selection_buttons_input_controller);
      sKeys.put("layout/room_selection_item_0", R.layout.room_selection_item);
      sKeys.put("layout/room_selection_screen_layout_0", R.layout.room_selection_screen_layout);
      sKeys.put("layout/room_slider_input_controller_0", R.layout.room_slider_input_controller);
      sKeys.put("layout/room_square_button_0", R.layout.room_square_button);
      sKeys.put("layout/room_tile_with_text_item_0", R.layout.room_tile_with_text_item);
      sKeys.put("layout/room_title_card_0", R.layout.room_title_card);
      // The last of 34 entries, one for every local constant, so every layout that getDataBinder
      // accepts also has a reverse entry here.
      sKeys.put("layout/room_web_fragment_0", R.layout.room_web_fragment);
    }
  }
}
