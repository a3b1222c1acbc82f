/*
 * Shows a support chat: the saved history is read on creation and shown in a RecyclerView through
 * ChatAdapter. Each entry this class adds goes to the static chatHandler: the welcome, the wait
 * notice and the user's own sent text. The handler builds a SupportChat from the text in obj and
 * the user code in arg1, then appends it, saves it and refreshes the list. isActive is true only
 * between onResume and onPause. Opening the screen from a notification reply sends the reply text
 * at once.
 */
package lk.bhasha.sdk;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.RemoteInput;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;
import java.util.Locale;

import lk.bhasha.sdk.model.SupportChat;
import lk.bhasha.sdk.service.NotificationBroadcastReceiver;
import lk.bhasha.sdk.util.AppHandler;
import lk.bhasha.sdk.util.TimeFormatter;
import lk.bhasha.sdk.views.EditTextPlus;
import lk.bhasha.sdk.views.TextViewPlus;

public class SupportActivity extends AppCompatActivity {

    /**
     * Total length of the send animation in ms. The scale-up and first rotation take TIME / 3 =
     * 1000, the scale-down and second rotation TIME * 2 / 3 = 2000, and the move the full 3000.
     */
    private static final int TIME = 3000;
    /**
     * User codes, used as arg1 in chatHandler messages, as the user of each SupportChat and as the
     * adapter's view types.
     */
    public static final int APP_USER = 1,
            SUPPORT_USER = 0;
    private ChatAdapter chatAdapter;
    private List<SupportChat> chats;
    /**
     * Replaced in each onCreate; posting a Message with the text in obj and a user code in arg1
     * appends it to this screen's chat.
     */
    public static Handler chatHandler;
    /**
     * True while the chat is in front, so that a message from the support team goes into it.
     */
    public static boolean isActive;

    private RecyclerView recycler_messages;

    private ImageView imgSend;
    /**
     * Every message and time string goes through getSettString before it is shown.
     */
    private SettRenderingEngine settRenderingEngine;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supprt);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("");
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        settRenderingEngine = new SettRenderingEngine(this);

        // The adapter and the empty-history check below both read this list.
        chats = AppHandler.readChatHistory(this);
        // Created on the main thread, so messages are handled there after the current code
        // returns. Returning false lets the Handler's own handleMessage run as well.
        chatHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                SupportChat chat = AppHandler.createChatObject(SupportActivity.this, (String) message.obj, message.arg1);

                if (chats == null) {
                    chats = AppHandler.readChatHistory(SupportActivity.this);
                }
                chats.add(chat);
                // Each entry is passed to saveChat as it arrives, so the welcome and the user's
                // echo are saved like any other message.
                AppHandler.saveChat(SupportActivity.this, chat);

                if (chatAdapter != null) {
                    chatAdapter.notifyDataSetChanged();
                }

                if (recycler_messages != null) {
                    recycler_messages.scrollToPosition(chats.size() - 1);
                }

                return false;
            }
        });

        final EditTextPlus edt_message = (EditTextPlus)findViewById(R.id.edt_support_message);
        edt_message.setHint(AppHandler.getString(this, R.string.support_hint));

        recycler_messages = (RecyclerView) findViewById(R.id.recycler_messages);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recycler_messages.setLayoutManager(layoutManager);
        // Stacking from the end keeps a short conversation at the bottom of the list.
        layoutManager.setStackFromEnd(true);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        chatAdapter = new ChatAdapter();
        recycler_messages.setAdapter(chatAdapter);

        // The welcome is added one second later, and only when the history read at creation is
        // empty.
        if (chats.size() == 0)
        {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    addFirstMessage();
                }
            }, 1000);
        }

        edt_message.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the keyboard's send action with non-empty text is consumed; other actions
                // fall through to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEND && !textView.getText().toString().equals("")) {
                    // A message that could not be sent stays in the field.
                    if (sendNewMessage(textView.getText().toString())) textView.setText("");
                    // The echo is still queued in chatHandler at this point, so this scrolls to
                    // the previous last entry. The handler scrolls again once it appends.
                    recycler_messages.scrollToPosition(chats.size() - 1);

                    return true;
                }
                return false;
            }
        });

        imgSend = (ImageView) findViewById(R.id.img_send);
        imgSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!edt_message.getText().toString().equals("")) {
                    boolean sent = sendNewMessage(edt_message.getText().toString());
                    recycler_messages.scrollToPosition(chats.size() - 1);
                    if (sent) edt_message.setText("");
                }
            }
        });

        findViewById(R.id.img_attach).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A chooser offers content pickers for images, with the gallery's pick activity
                // added as an extra choice; the result comes back under PICK_IMAGE.
                Intent getIntent = new Intent(Intent.ACTION_GET_CONTENT);
                getIntent.setType("image/*");

                Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                pickIntent.setType("image/*");

                Intent chooserIntent = Intent.createChooser(getIntent, "Select Image");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[] { pickIntent });

                startActivityForResult(chooserIntent, PICK_IMAGE);
            }
        });

        // Launched from a notification's inline reply: the reply text is sent right away using the
        // push id extra, which defaults to 0. A screen rebuilt with saved state has sent it already.
        if (savedInstanceState == null && "reply_action".equals(getIntent().getAction()))
        {
            CharSequence message = getReplyMessage(getIntent());

            if (message!= null)
            {
                Log.d(NotificationBroadcastReceiver.class.getSimpleName() , "Support Message sending : " + message);
                AppHandler.sendNewMessage(this, message.toString(), getIntent().getIntExtra("notification_push_id", 0));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActive = true;
    }

    @Override
    protected void onPause() {
        isActive = false;
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen.
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }

    public static final int PICK_IMAGE = 1001;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private void addFirstMessage()
    {
        Message msg = new Message();
        // The welcome string is a format whose argument is the app_name resource, looked up by
        // name.
        msg.obj = String.format(Locale.getDefault(), AppHandler.getString(this, R.string.welcome_support_message), AppHandler.getResourceString(this, "app_name"));
        msg.arg1 = SUPPORT_USER;

        chatHandler.sendMessage(msg);

        // The notification sound releases its MediaPlayer when playback completes.
        MediaPlayer mediaPlayer = MediaPlayer.create(this, R.raw.sound_notification_active);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        mediaPlayer.start();
    }

    private void addWaitMessage()
    {
        Message msg = new Message();
        msg.obj = AppHandler.getString(this, R.string.wait_support_message);
        msg.arg1 = SUPPORT_USER;

        chatHandler.sendMessage(msg);
    }

    private CharSequence getReplyMessage(Intent intent)
    {
        // Returns null when the intent carries no RemoteInput results; the text is read under the
        // key "reply_message".
        Bundle remoteInput = RemoteInput.getResultsFromIntent(intent);

        if (remoteInput != null)
        {
            return remoteInput.getCharSequence("reply_message");
        }

        return null;
    }

    /**
     * Sends only when connected, and tells whether it did. The local echo goes through
     * chatHandler, so it is saved like an incoming message.
     */
    private boolean sendNewMessage(final String message)
    {
        if (AppHandler.isConnected(this)) {
            // The path-based ObjectAnimator and the float arcTo calls need API 21, so older
            // releases skip the animation.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                animateSendButton();
            }

            AppHandler.sendNewMessage(this, message);

            Message msg = new Message();
            msg.arg1 = APP_USER;
            msg.obj = message;

            chatHandler.sendMessage(msg);

            // chats does not hold this echo yet, because chatHandler appends it later. Example:
            // after the welcome alone, the size is 1, so a check is scheduled. Five seconds later,
            // if the last entry's text still equals this message, the wait message is added.
            if (chats.size() < 3) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (chats.get(chats.size() - 1).getMessage().equals(message)) {
                            addWaitMessage();
                        }
                    }
                }, 5000);
            }
            return true;
        }
        else
        {
            Toast.makeText(this, "No Internet Connection!", Toast.LENGTH_LONG).show();
            return false;
        }
    }

    private void animateSendButton()
    {
        // The start position, restored when the animation ends.
        final float initX = imgSend.getX();
        final float initY = imgSend.getY();

        // Arc sizes scale with the message list. Example: a 1000 by 1000 list gives height 200,
        // width1 300 and width2 600.
        float height = recycler_messages.getHeight() * 0.2f;

        float width1 = recycler_messages.getWidth() * 0.3f;
        float width2 = recycler_messages.getWidth() * 0.6f;

        Path path = new Path();
        // The arc starts at the bottom of a 2*width1 by height oval, which is the button's start
        // point, and makes a half turn counter-clockwise up the oval's right side to its top.
        path.arcTo(initX - width1, initY - height, initX + width1, initY, 90.0f, -180.0f, true);
        // The second oval spans from y 0 down to where the first arc ended. It starts from its own
        // bottom point and sweeps 220 degrees clockwise over its left side and top.
        path.arcTo(initX - width2, 0, initX + width2, initY - height, 90.0f, 220.0f, true);

        // Drives X and Y together along the path for the full TIME.
        ObjectAnimator moveAnimator = ObjectAnimator.ofFloat(imgSend, View.X, View.Y, path);
        moveAnimator.setDuration(TIME);

        ObjectAnimator scaleAnimateUpX = ObjectAnimator.ofFloat(imgSend, "scaleX", 5.0f);
        ObjectAnimator scaleAnimateUpY = ObjectAnimator.ofFloat(imgSend, "scaleY", 5.0f);
        scaleAnimateUpX.setDuration(TIME / 3);
        scaleAnimateUpY.setDuration(TIME / 3);

        ObjectAnimator scaleAnimateX = ObjectAnimator.ofFloat(imgSend, "scaleX", 1.0f);
        ObjectAnimator scaleAnimateY = ObjectAnimator.ofFloat(imgSend, "scaleY", 1.0f);
        scaleAnimateX.setDuration(TIME / 3 * 2);
        scaleAnimateY.setDuration(TIME / 3 * 2);

        ObjectAnimator rotationAnimator1 = ObjectAnimator.ofFloat(imgSend, "rotation", 0, -180);
        rotationAnimator1.setDuration(TIME / 3);
        ObjectAnimator rotationAnimator2 = ObjectAnimator.ofFloat(imgSend, "rotation", -180, 45);
        rotationAnimator2.setDuration(TIME * 2 / 3);

        AnimatorSet animateSet = new AnimatorSet();
        // Rotation goes from 0 to -180 during the first third and from -180 to 45 after it. Scale
        // rises to 5 over the first third and returns to 1 over the rest, so every part ends at
        // 3000 ms.
        animateSet.play(moveAnimator).with(rotationAnimator1);
        animateSet.play(rotationAnimator2).after(rotationAnimator1);

        animateSet.play(scaleAnimateUpX).with(scaleAnimateUpY);
        animateSet.play(scaleAnimateX).with(scaleAnimateY).after(scaleAnimateUpX);

        // Puts the button back exactly as it was, whatever values the animators stopped at.
        animateSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                imgSend.setX(initX);
                imgSend.setY(initY);
                imgSend.setScaleX(1.0f);
                imgSend.setScaleY(1.0f);
                imgSend.setRotation(0.0f);
            }
        });

        animateSet.start();
    }

    class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ViewHolder>
    {
        /**
         * View types are the user codes, so getItemViewType can return the chat's user directly.
         */
        private int VIEW_TYPE_SUPPORT = SUPPORT_USER;
        private int VIEW_TYPE_USER = APP_USER;

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
        {
            View view;

            // The user's own messages use the right-hand row, everything else the left-hand one.
            if (viewType == VIEW_TYPE_USER)
            {
                view = LayoutInflater.from(SupportActivity.this).inflate(R.layout.component_chat_row_right, parent, false);
            }
            else
            {
                view = LayoutInflater.from(SupportActivity.this).inflate(R.layout.component_chat_row_left, parent, false);
            }

            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position)
        {
            SupportChat chat = chats.get(position);

            // Any code other than SUPPORT_USER is labelled as the user.
            holder.userName.setText(chat.getUser() == SUPPORT_USER ? "Support Team" : "You");
            holder.message.setText(settRenderingEngine.getSettString(chat.getMessage()));
            holder.time.setText(settRenderingEngine.getSettString(TimeFormatter.getRelativeShort(SupportActivity.this, chat.getTimeStamp())));
        }

        @Override
        public int getItemViewType(int position)
        {
            final SupportChat chat = chats.get(position);

            if (chat.getUser() == SUPPORT_USER)
            {
                return SUPPORT_USER;
            }
            else if (chat.getUser() == APP_USER)
            {
                return APP_USER;
            }

            // The default view type is 0, the same as SUPPORT_USER, so an unknown user code gets
            // the support row.
            return super.getItemViewType(position);
        }

        @Override
        public int getItemCount()
        {
            // Zero items while chats is null.
            return chats != null ? chats.size() : 0;
        }

        class ViewHolder extends RecyclerView.ViewHolder
        {
            TextView userName, time;
            TextViewPlus message;

            ViewHolder(View itemView) {
                super(itemView);

                userName = (TextView)itemView.findViewById(R.id.txt_user);
                time = (TextView)itemView.findViewById(R.id.txt_time);
                message = (TextViewPlus) itemView.findViewById(R.id.txt_message);
            }
        }
    }

    /**
     * Four private strings, each set through its own setter.
     */
    public static class AppData
    {
        private String APP,
                IID,
                FEEDBACK,
                DID;

        public void setAPP(String APP) {
            this.APP = APP;
        }

        public void setIID(String IID) {
            this.IID = IID;
        }

        public void setFEEDBACK(String FEEDBACK) {
            this.FEEDBACK = FEEDBACK;
        }

        public void setDID(String DID) {
            this.DID = DID;
        }
    }
}
