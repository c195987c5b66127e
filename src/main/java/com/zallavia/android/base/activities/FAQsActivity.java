/*
 * Loads FAQ entries from a JSON array delivered in a GotFAQJsonEvent, shows them as an expandable
 * list and sends analytics when a question is opened. onResume either starts FAQTask on the thread
 * pool or, when faqList already exists from saved state or an earlier load, rebuilds the list
 * views directly; the loaded result reaches onGotFAQJson, which fills faqList and builds the
 * views. faqList is the shared state: it is saved to the bundle and restored in onCreate, which
 * avoids a reload after recreation. Item HTML is rendered through customizeListTags and
 * MyTagHandler, which turn list tags into bullet or numbered lines.
 */
package com.zallavia.android.base.activities;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.zallavia.android.base.activities.lauchers.ContactSupportLauncher;
import com.zallavia.android.base.client.net.response.FAQTask;
import com.zallavia.android.base.dataobjects.FAQObject;
import com.zallavia.android.base.eventbus.GotFAQJsonEvent;
import com.zallavia.android.base.helpers.AnalyticsHelper;
import com.zallavia.android.base.helpers.EventsHelper;
import com.zallavia.android.base.helpers.StyleHelper;
import com.zallavia.android.base.interfaces.OnUserActionFragmentInteractionListener;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.ui.Screen;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.XMLReader;

public class FAQsActivity extends DefaultAppCompatActivity implements OnUserActionFragmentInteractionListener {

    /**
     * Null until a successful load or a restore; onResume uses null to decide whether to fetch.
     */
    private ArrayList<FAQObject> faqList;

    public static final String FRAGMENT_SUPPORT_WARNING = "FRAGMENT_SUPPORT_WARNING";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StyleHelper.applyAppTheme(this);
        setContentView(R.layout.faq_screen);
        setMaterialTransitions(5);

        if (savedInstanceState != null) {
            // The unchecked cast relies on onSaveInstanceState storing this ArrayList under
            // "faqList".
            faqList = (ArrayList<FAQObject>) savedInstanceState.getSerializable("faqList");
        }

        Toolbar toolbar = findViewById(com.zallavia.onboarding.R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.settings_faqs));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        TextView contactSupport = (TextView) findViewById(R.id.faq_contact_support);
        contactSupport.setOnClickListener(view -> {
            EventsHelper.sendFaqContactSupportTappedEvent();
            ContactSupportLauncher.Companion.openContactSupportFlow(this);
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While faqList is null, each resume starts another task, including a resume that happens
        // while an earlier load is still pending.
        if (faqList == null) {
            showProgress();
            new FAQTask(FAQsActivity.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            setFAQListViews();
        }
    }

    @Subscribe
    public void onGotFAQJson(GotFAQJsonEvent event) {
        hideProgress();

        // On failure the screen closes with its exit transition instead of showing an empty list;
        // a JSONException keeps the items parsed before the error in faqList but skips building
        // the views.
        if(event.success) {
            try {
                populateFAQList(event.faq);
                setFAQListViews();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            supportFinishAfterTransition();
        }
    }

    /**
     * Replaces faqList with one FAQObject per array element, in order, and a missing key leaves
     * its field null instead of throwing. Example: {"title":"A","content":"B"} gives title "A",
     * text "B" and null in the other five fields.
     */
    private void populateFAQList(JSONArray faqJsonArray) throws JSONException {
        faqList = new ArrayList<>();
        int size = faqJsonArray.length();
        for (int i = 0; i < size; i++) {
            JSONObject item = (JSONObject) faqJsonArray.get(i);

            FAQObject faqObject = new FAQObject();
            faqObject.title = item.has("title") ? item.getString("title") : null;
            faqObject.text = item.has("content") ? item.getString("content") : null;
            faqObject.AnalyticsLink = item.has("permalink") ? item.getString("permalink") : null;
            faqObject.categoryName = item.has("category_name") ? item.getString("category_name") : null;
            faqObject.questionName = item.has("question_name") ? item.getString("question_name") : null;
            faqObject.questionVersion = item.has("question_version") ? item.getString("question_version") : null;
            faqObject.language = item.has("language") ? item.getString("language") : null;

            faqList.add(faqObject);
        }
    }

    private void setFAQListViews() {
        // A new adapter is made on every call, so rebuilding the views after a resume collapses
        // every expanded row.
        FAQsActivity.FaqAdapter listAdapter = new FAQsActivity.FaqAdapter(this, faqList);
        final ListView listview = findViewById(R.id.faqs_list);
        listview.setAdapter(listAdapter);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                TextView text = (TextView) view.findViewById(R.id.faq_item_text);
                // Toggles the tapped row's answer; analytics, scrolling and the tap event happen
                // only on expand, not on collapse.
                if (text.getVisibility() == View.VISIBLE) {
                    text.setVisibility(View.GONE);
                } else {
                    text.setVisibility(View.VISIBLE);

                    FAQObject faqObject = faqList.get(position);
                    AnalyticsHelper.sendGA("App usage", "Use FAQs", faqObject.AnalyticsLink);
                    // Scrolls the list so the tapped question is brought to the top where it fits.
                    listview.setSelection(position);

                    EventsHelper.sendFaqQuestionTappedEvent(faqObject);
                }

            }
        });
    }

    @Override
    @NonNull
    public Screen getScreenName() {
        return Screen.FAQs;
    }

    /**
     * Binds title and answer HTML to the faq_item layout, recycling convertView when present.
     */
    public class FaqAdapter extends ArrayAdapter<FAQObject> {
        public FaqAdapter(Context context, ArrayList<FAQObject> faq) {
            super(context, 0, faq);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FAQObject faq = getItem(position);

            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.faq_item, parent, false);
            }

            TextView title = convertView.findViewById(R.id.faq_item_title);
            TextView text = convertView.findViewById(R.id.faq_item_text);

            // FROM_HTML_MODE_LEGACY on N and later matches the older parsing, so both branches
            // render the same markup; no image getter is supplied, and each call gets a fresh
            // MyTagHandler, so list state never leaks between strings.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                title.setText(Html.fromHtml(FAQsActivity.customizeListTags(faq.title),
                        Html.FROM_HTML_MODE_LEGACY, null, new FAQsActivity.MyTagHandler()));
                text.setText(Html.fromHtml(FAQsActivity.customizeListTags(faq.text),
                        Html.FROM_HTML_MODE_LEGACY, null, new FAQsActivity.MyTagHandler()));
            }

            else {
                //noinspection deprecation
                title.setText(Html.fromHtml(FAQsActivity.customizeListTags(faq.title), null, new FAQsActivity.MyTagHandler()));
                //noinspection deprecation
                text.setText(Html.fromHtml(FAQsActivity.customizeListTags(faq.text), null, new FAQsActivity.MyTagHandler()));
            }


            // Every bind hides the answer, so recycled or re-shown rows start collapsed even if
            // they were open before scrolling off.
            text.setVisibility(View.GONE);

            return convertView;
        }
    }

    /*
     * Upper-cases the <ul>, <ol> and <li> tags so they are passed to MyTagHandler,
     * which only matches upper case tag names.
     * */
    public static String customizeListTags(@Nullable String content){
        if(content == null){
            return null;
        }
        // replace is literal and case-sensitive, so upper-case tags pass through unchanged; the
        // opening patterns omit ">" so tags with attributes are still matched. Example:
        // "<li>Yes</li>" becomes "<LI>Yes</LI>".
        String content2 = content.replace("<ul", "<UL");
        content2 = content2.replace("</ul>", "</UL>");
        content2 = content2.replace("<ol", "<OL");
        content2 = content2.replace("</ol>", "</OL>");
        content2 = content2.replace("<li", "<LI");
        content2 = content2.replace("</li>", "</LI>");
        return content2;
    }

    /**
     * Html calls handleTag for each unknown tag both when it opens and when it closes; this
     * handler ignores the opening flag and instead flips first at each LI event, so the opening LI
     * writes the prefix and the closing LI resets it. parent holds the type of the list tag seen
     * last, and index numbers ordered items, reset to 1 at each OL tag. Example:
     * "<OL><LI>a</LI><LI>b</LI></OL>" renders as "\n\n1. a\n\n2. b", while a UL item gets "\n\t"
     * and a bullet before its text.
     */
    public class MyTagHandler implements Html.TagHandler {
        boolean first = true;
        String parent = null;
        int index = 1;

        @Override
        public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
            if (tag.equals("UL")) {
                parent = "ul";
            } else if (tag.equals("OL")) {
                parent = "ol";
                index = 1;
            }
            if (tag.equals("LI")) {
                if (parent.equals("ul")) {
                    if (first) {
                        String bullet = "\u2022";
                        output.append("\n\t" + bullet);
                        first = false;
                    } else {
                        first = true;
                    }
                } else {
                    if (first) {
                        output.append("\n\n" + index + ". ");
                        first = false;
                        index++;
                    } else {
                        first = true;
                    }
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stored before super so onCreate can restore the list and skip the fetch; a null list is
        // saved as null and leads to a fetch.
        outState.putSerializable("faqList", faqList);

        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean isEventShouldSend() {
        return true;
    }

    /**
     * These dialog callbacks take no action for any tag.
     */
    @Override
    public void onUserActionPositiveClicked(String fragmentTag, boolean remind) {

    }

    @Override
    public void onUserActionNegativeClicked(String fragmentTag, boolean remind) {

    }

    @Override
    public void onUserActionCancelDialog(String fragmentTag) {

    }

}
