/*
 * Shows one message-board card. init inflates the layout into this view and caches the close
 * button, text, image preview and call-to-action button, and setMessage later fills them from a
 * Message. setMessage also wires both buttons: each click first reports the message and the view's
 * context to MessageBoard, then notifies the listener passed in. Until setMessage runs, the
 * buttons have no click handlers.
 */
package com.zallavia.android.base.client.views;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallavia.android.base.helpers.AnimationHelper;
import com.zallavia.android.base.messageboard.Message;
import com.zallavia.android.base.messageboard.MessageBoard;
import com.zallavia.android.maestrolink.R;

public class MessageBoardView extends RelativeLayout {

    private ImageButton mMessageBoardCloseBtn;
    private TextView mMessageBoardText;
    private ImageView mImagePreview;
    private Button mCtaBtn;

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.message_board_view, this);
        setBackgroundResource(R.drawable.bg_primary_dark_box);
        mMessageBoardCloseBtn = (ImageButton) findViewById(R.id.message_board_close_imb);
        mMessageBoardText = (TextView) findViewById(R.id.message_board_text_txv);
        mImagePreview = (ImageView) findViewById(com.appsflyer.R.id.image);
        mCtaBtn = (Button) findViewById(R.id.message_board_cta_btn);

    }

    public MessageBoardView(Context context) {
        super(context);
        init(context);
    }

    public MessageBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    public MessageBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Each call replaces both click listeners, so only the latest message and listener receive
     * clicks. The listener is used inside the callbacks, so a null listener would only fail once a
     * button is pressed.
     */
    public void setMessage(final Message message, final MessageBoardListener messageBoardListener) {
        mMessageBoardCloseBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageBoard.onDismissClick(message, v.getContext());
                messageBoardListener.onDismissMessageBoard();
            }
        });
        mMessageBoardText.setText(message.getText());

        // The value is a drawable resource id, and it is passed straight to setImageResource when
        // it is not -1.
        int image = message.getImage();

        // The preview and its container are shown or hidden together, so a message without an
        // image leaves no empty frame.
        View imageContainer = findViewById(R.id.image_container);

        // -1 means the message has no image
        if (image == -1) {
            mImagePreview.setVisibility(GONE);
            imageContainer.setVisibility(GONE);
        } else {
            mImagePreview.setVisibility(VISIBLE);
            mImagePreview.setImageResource(image);
            imageContainer.setVisibility(VISIBLE);
        }

        View plusView = findViewById(R.id.plus);

        // custom animation only for this message
        if (image == R.drawable.ic_message_addfirstmed_pill) {
            // The preview starts shaking at once, while the plus badge pops up over 500 ms after a
            // 1500 ms delay, so it finishes about 2 s after setMessage. For any other image the
            // badge is hidden.
            AnimationHelper.shakeSlow(mImagePreview).start();
            ObjectAnimator animator = AnimationHelper.popup(plusView, 500);
            animator.setStartDelay(1500);
            animator.start();
        } else {
            plusView.setVisibility(GONE);
        }

        mCtaBtn.setText(message.getCtaText());
        mCtaBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageBoard.onActionClick(message, v.getContext());
                messageBoardListener.onActionMessageBoard(message);
            }
        });

    }

    /**
     * Both callbacks run after MessageBoard has handled the same click.
     */
    public interface MessageBoardListener {

        /**
         * Indicating that the user action is to dismiss the message. When the user press the "x" icon.
         */
        void onDismissMessageBoard();

        /**
         * Indicating that the user clicked action button
         */
        void onActionMessageBoard(Message m);
    }
}
