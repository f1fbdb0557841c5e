/*
 * Renders a chat-style feedback conversation as list rows. Each FeedBackReplyEntity's message type
 * selects one of seven row layouts. getView inflates that layout once, caches its child views in a
 * per-type holder stored as the view's tag, and then binds the entity's fields on every call.
 * Attachment rows show a document summary, a downsampled local image thumbnail or an unsupported
 * notice, chosen by file extension. Taps open attachments through ACTION_VIEW intents started from
 * the constructor's Context, and failure icons resend through the shared ChatApi when one was
 * given. The list is read by position on every call and at click time, so after changing it the
 * caller must call notifyDataSetChanged.
 */
package com.dorrelia.dorrelia2.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import androidx.core.widget.ContentLoadingProgressBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrelia.dorrelia2.R;
import com.zendesk.util.FileUtils;
import com.zopim.android.sdk.api.ChatApi;
import com.zopim.android.sdk.chatlog.view.TypingIndicatorView;

import java.io.File;
import java.net.URI;
import java.util.List;

public class FeedBackMsglListAdapter extends BaseAdapter {

    LayoutInflater inflater;
    Context  context =null;
    List<FeedBackReplyEntity> datas =null;
    ChatApi chat;
   /**
    * The list is stored by reference, not copied, so rows follow later changes to it once the
    * adapter is notified. chat may be null, in which case retry taps do nothing. The inflater is
    * taken from context here so getView need not look it up for each row.
    */
   public  FeedBackMsglListAdapter( Context context,List<FeedBackReplyEntity> datas, ChatApi chat){
        this.context = context;
        this.datas = datas;
        this.chat = chat;
        inflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        // datas must not be null; an empty list simply yields no rows.
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
//        这里有7种type AGENT_MESSAGE, AGENT_ATTACHMENT, VISITOR_MESSAGE, VISITOR_ATTACHMENT, AGENT_TYPING, MEMBER_EVENT, CHAT_EVENT
        return datas.get(position).getMsgType();
    }
    @Override
    public int getViewTypeCount() {
        // Must equal the number of type codes, and every code must lie in 0 to 6. The framework
        // keeps one recycle pool per type and returns a view only to rows of that same type, which
        // is what lets the getTag casts below succeed.
        return 7;
    }
    /**
     * Each holder class caches the findViewById results for one row layout, so recycled rows skip
     * the lookups; there is one holder class per type code.
     */
    private class AgentMessageHolder{
        TextView agent_name;
        TextView describe_tv;
    }

    /**
     * Covers three mutually exclusive presentations of an agent attachment (document, image or
     * unsupported notice); getView switches between them by toggling visibility.
     */
    private class AgentAttachmentHolder{
        TextView nonsupport_view;
        View  attachment_document;
        TypingIndicatorView typing_indicator;
        TextView attachment_name;
        TextView attachment_size;
        ImageView attachment_thumbnail;
        View attachment_image_container;
    }

    private class VisitorMessageHolder{
        TextView visitor_name;
        LinearLayout describe_kk;
        ImageView describe_img;
        TextView describe_tv;
        ImageView  send_failed_icon;
    }

    private class VisitorAttachmentHolder{
        ContentLoadingProgressBar attachment_progress;
        ImageView send_failed_icon;
        ImageView  attachment_thumbnail;

    }

    private class AgentTypingHolder{
       TypingIndicatorView typing_indicator;
    }

    private class MemberEventHolder{
        TextView describe_tv;
    }
    /**
     * Uses the same layout and view id as the member event holder, but is a separate class because
     * chat events have their own type code and recycle pool.
     */
    private class ChatEventHolder{
        TextView describe_tv;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The type decides both which layout is inflated and which holder is cast back from a
        // recycled view, so it is computed once before either step.
        int type = getItemViewType(position);

        // Only the holder that matches type is assigned; the others stay null and the binding
        // switch below never reaches them.
        AgentMessageHolder agentMessageholder = null;
        AgentAttachmentHolder agentAttachmentholder = null;
        VisitorMessageHolder visitorMessageHolder =null;
        VisitorAttachmentHolder visitorAttachmentHolder =null;
        AgentTypingHolder agentTypingHolder =null;
        MemberEventHolder memberEventHolder =null;
        ChatEventHolder chatEventHolder = null;
        // A null convertView means no recycled row is available. The code inflates the type's
        // layout, looks up its children once and tags the root with the holder.
        if (convertView == null) {
            switch (type)
            {
                case  FeedBackReplyEntity.AGENT_MESSAGE :
                    agentMessageholder = new AgentMessageHolder();
                    convertView  =inflater.inflate(R.layout.row_agent_message_item_view, null);
                    agentMessageholder.agent_name =(TextView)convertView.findViewById(R.id.name_tv);
                    agentMessageholder.describe_tv =(TextView)convertView.findViewById(R.id.describe_tv);
                    convertView.setTag(agentMessageholder);
                    break;
                case FeedBackReplyEntity.AGENT_ATTACHMENT:
                    agentAttachmentholder = new AgentAttachmentHolder();
                    convertView = inflater.inflate(R.layout.row_agent_attachment_item_view, null);
                    agentAttachmentholder.attachment_document = convertView.findViewById(R.id.attachment_document);
                    agentAttachmentholder.attachment_image_container = convertView.findViewById(R.id.attachment_image_container);
                    agentAttachmentholder.nonsupport_view =(TextView)convertView.findViewById(R.id.nonsupport_view);
                    agentAttachmentholder.typing_indicator=(TypingIndicatorView)convertView.findViewById(R.id.typing_indicator);
                    agentAttachmentholder.attachment_name=(TextView)convertView.findViewById(R.id.attachment_name);
                    agentAttachmentholder.attachment_size=(TextView)convertView.findViewById(R.id.attachment_size);
                    agentAttachmentholder.attachment_thumbnail=(ImageView)convertView.findViewById(R.id.attachment_thumbnail);
                    agentAttachmentholder.typing_indicator.start();
                    convertView.setTag(agentAttachmentholder);
                    break;
                case FeedBackReplyEntity.VISITOR_MESSAGE:
                    visitorMessageHolder = new VisitorMessageHolder();
                    convertView = inflater.inflate(R.layout.row_visitor_message_item_view, null);
                    visitorMessageHolder.describe_kk=(LinearLayout)convertView.findViewById(R.id.describe_kk);
                    visitorMessageHolder.visitor_name=(TextView)convertView.findViewById(R.id.name_tv);
                    visitorMessageHolder.describe_img=(ImageView)convertView.findViewById(R.id.describe_img);
                    visitorMessageHolder.describe_tv=(TextView)convertView.findViewById(R.id.describe_tv);
                    visitorMessageHolder.send_failed_icon=(ImageView)convertView.findViewById(R.id.send_failed_icon);
                    convertView.setTag(visitorMessageHolder);
                    break;
                case FeedBackReplyEntity.VISITOR_ATTACHMENT:
                    visitorAttachmentHolder = new VisitorAttachmentHolder();
                    convertView =inflater.inflate(R.layout.row_visitor_attachment_item_view, null);
                    visitorAttachmentHolder.attachment_thumbnail=(ImageView)convertView.findViewById(R.id.attachment_thumbnail);
                    visitorAttachmentHolder.attachment_progress=(ContentLoadingProgressBar)convertView.findViewById(R.id.attachment_progress);
                    visitorAttachmentHolder.send_failed_icon=(ImageView)convertView.findViewById(R.id.send_failed_icon);
                    convertView.setTag(visitorAttachmentHolder);
                    break;
                case FeedBackReplyEntity.AGENT_TYPING :
                    agentTypingHolder = new AgentTypingHolder();
                    convertView =inflater.inflate(R.layout.row_agent_typing_item_view, null);
                    agentTypingHolder.typing_indicator =(TypingIndicatorView)convertView.findViewById(R.id.typing_indicator);
                    convertView.setTag(agentTypingHolder);
                    break;
                case FeedBackReplyEntity.MEMBER_EVENT:
                    memberEventHolder = new MemberEventHolder();
                    convertView =inflater.inflate(R.layout.row_member_event, null);
                    memberEventHolder.describe_tv=(TextView)convertView.findViewById(R.id.message_text);
                    convertView.setTag(memberEventHolder);
                    break;
                case  FeedBackReplyEntity.CHAT_EVENT :
                    chatEventHolder = new ChatEventHolder();
                    // Reuses the member event layout, but rows of this type still recycle only
                    // among chat events.
                    convertView =inflater.inflate(R.layout.row_member_event, null);
                    chatEventHolder.describe_tv=(TextView)convertView.findViewById(R.id.message_text);
                    convertView.setTag(chatEventHolder);
                    break;
            }

        } else {
            // A recycled view always comes from the same type's pool, so its tag is the holder
            // that was created for this type.
            switch (type) {
                case FeedBackReplyEntity.AGENT_MESSAGE:
                    agentMessageholder = (AgentMessageHolder) convertView.getTag();
                    break;
                case FeedBackReplyEntity.AGENT_ATTACHMENT:
                    agentAttachmentholder = (AgentAttachmentHolder) convertView.getTag();
                    break;
                case FeedBackReplyEntity.VISITOR_MESSAGE:
                    visitorMessageHolder = (VisitorMessageHolder) convertView.getTag();
                    break;
                case FeedBackReplyEntity.VISITOR_ATTACHMENT:
                    visitorAttachmentHolder = (VisitorAttachmentHolder) convertView.getTag();
                    break;
                case FeedBackReplyEntity.AGENT_TYPING:
                    agentTypingHolder = (AgentTypingHolder)convertView.getTag();
                    break;
                case FeedBackReplyEntity.MEMBER_EVENT:
                    memberEventHolder = (MemberEventHolder)convertView.getTag();
                    break;
                case FeedBackReplyEntity.CHAT_EVENT:
                    chatEventHolder = (ChatEventHolder)convertView.getTag();
                    break;
            }
        }
        // Binding runs for both new and recycled rows. Every view property set on any branch must
        // be set again on the other branches, because a recycled row still carries the previous
        // item's state.
        switch (type) {
            case FeedBackReplyEntity.AGENT_MESSAGE:
                // Prefixing an empty string turns a null name or message into the text "null"
                // rather than passing null to setText.
                agentMessageholder.agent_name.setText("" + datas.get(position).getDisplayName());
                agentMessageholder.describe_tv.setText("" + datas.get(position).getMessage());
                break;
            case FeedBackReplyEntity.AGENT_ATTACHMENT:
                 String file_name = datas.get(position).getAttachmentName();
                 // With no attachment name, the row shows only the unsupported view.
                 if( file_name == null)
                 {
                     agentAttachmentholder.nonsupport_view.setVisibility(View.VISIBLE);
                     agentAttachmentholder.attachment_document.setVisibility(View.GONE);
                     agentAttachmentholder.attachment_image_container.setVisibility(View.GONE);
                     break;
                 }
                // The extension checks are case sensitive: "report.pdf" shows as a document, while
                // "report.PDF" falls through to the unsupported notice.
                if (file_name.endsWith(".txt") || file_name.endsWith(".xml") || file_name.endsWith(".java") || file_name.endsWith(".pdf")) {
                    agentAttachmentholder.attachment_name.setText(datas.get(position).getAttachmentName());
                    agentAttachmentholder.attachment_size.setText(humanReadableByteCount(datas.get(position).getAttachmentSize(), true));
                    // The listener looks up datas by the captured position at click time, so it
                    // opens whatever item sits at that position when tapped. Each bind replaces
                    // the listener, so a recycled row does not keep the previous item's listener.
                    agentAttachmentholder.attachment_document.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String url = datas.get(position).getAttachmentUrl().toString();
                            // A failure while parsing the URL or starting the viewer, such as no
                            // app handling the URL, is printed and the tap otherwise has no
                            // effect.
                            try {
                                Uri uri = Uri.parse(url);
                                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                                context.startActivity(it);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    agentAttachmentholder.attachment_document.setVisibility(View.VISIBLE);
                    agentAttachmentholder.attachment_image_container.setVisibility(View.GONE);
                    agentAttachmentholder.nonsupport_view.setVisibility(View.GONE);
                } else if (file_name.endsWith(".png") || file_name.endsWith(".jpg") || file_name.endsWith(".jpeg") || file_name.endsWith(".gif")) {
                    // The thumbnail is decoded from the locally stored attachment file, while a
                    // tap opens the remote attachment URL instead.
                    String path = datas.get(position).getAttachmentFile().toString();
                    if( path ==  null)
                    {
                        break;
                    }
                    Bitmap mbitmap = getLoacalBitmap(path);
                    // A failed decode falls back to the default image, so a recycled row never
                    // keeps showing the previous item's picture.
                    if (mbitmap != null) {
                        agentAttachmentholder.attachment_thumbnail.setImageBitmap(mbitmap);
                    } else {
                        agentAttachmentholder.attachment_thumbnail.setImageResource(R.drawable.default_image);
                    }
                    agentAttachmentholder.attachment_thumbnail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String url = datas.get(position).getAttachmentUrl().toString();
                            try {
                                Uri uri = Uri.parse(url);
                                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                                context.startActivity(it);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    agentAttachmentholder.attachment_image_container.setVisibility(View.VISIBLE);
                    agentAttachmentholder.attachment_document.setVisibility(View.GONE);
                    agentAttachmentholder.nonsupport_view.setVisibility(View.GONE);
                } else {
                    // Any other extension, including a name with no extension at all, shows only
                    // the unsupported notice.
                    agentAttachmentholder.nonsupport_view.setVisibility(View.VISIBLE);
                    agentAttachmentholder.attachment_document.setVisibility(View.GONE);
                    agentAttachmentholder.attachment_image_container.setVisibility(View.GONE);
                }
                break;
            case FeedBackReplyEntity.VISITOR_MESSAGE:
                    final String name_msg = "" + datas.get(position).getDisplayName();

                visitorMessageHolder.visitor_name.setText(name_msg);
                final String message = "" + datas.get(position).getMessage();

                // The image view is always hidden and the name always shown for visitor text rows,
                // and the background is set again each time, so recycled rows look consistent.
                visitorMessageHolder.describe_img.setVisibility(View.GONE);
                visitorMessageHolder.visitor_name.setVisibility(View.VISIBLE);
                visitorMessageHolder.describe_kk.setBackgroundResource(R.drawable.chat_visitor_content_kk);
                visitorMessageHolder.describe_tv.setText(message);
                // Only failed messages get a visible retry icon. Its listener resends exactly the
                // string shown in the row, sending it as a new chat message; this method does not
                // change the failed item itself.
                if (datas.get(position).isFailed()) {
                    visitorMessageHolder.send_failed_icon.setVisibility(View.VISIBLE);
                    visitorMessageHolder.send_failed_icon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View view) {
                            if (chat != null) {
                                chat.send(message);
                            }
                        }
                    });
                } else {
                    // Clearing the listener is needed because a recycled row may still hold a
                    // retry listener from an earlier failed item.
                    visitorMessageHolder.send_failed_icon.setVisibility(View.GONE);
                    visitorMessageHolder.send_failed_icon.setOnClickListener(null);
                }

                break;
            case FeedBackReplyEntity.VISITOR_ATTACHMENT:
                // Visitor attachment rows require a non-null visitor file. The path is kept in a
                // final local so the retry listener can capture it.
                String attachFile = datas.get(position).getVisitorFile().getPath();
                final String path =attachFile;
                Bitmap abitmap =getLoacalBitmap(attachFile);
                // When decoding fails the bitmap is null, and passing null clears the thumbnail
                // instead of leaving the previous image.
                visitorAttachmentHolder.attachment_thumbnail.setImageBitmap(abitmap);
                // The spinner shows only while progress is not 100 and the upload has not failed.
                // For example, progress 40 and not failed shows it, while progress 100 or a failed
                // upload hides it. INVISIBLE keeps its space in the layout.
                if ( datas.get(position).getVisitorUploadProgress() != 100
                        && !datas.get(position).isFailed()) {
                    visitorAttachmentHolder.attachment_progress.setVisibility(View.VISIBLE);
                } else {
                    visitorAttachmentHolder.attachment_progress.setVisibility(View.INVISIBLE);
                }
                visitorAttachmentHolder.attachment_thumbnail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try{
                            // Opens the local file as an image. The new-task flag lets
                            // startActivity work even when context is not an Activity. Any failure
                            // here is swallowed without output.
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            Uri uri = Uri.fromFile(datas.get(position).getVisitorFile());
                            intent.setDataAndType(uri, "image/*");
                            context.startActivity(intent);
                        }
                        catch (Exception e){

                        }
                    }
                });
                if (datas.get(position).isFailed()) {
                    visitorAttachmentHolder.send_failed_icon.setVisibility(View.VISIBLE);
                    visitorAttachmentHolder.send_failed_icon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View view) {
                            try {
                                String filePath = path;
                                if (!filePath.startsWith("file://")) {
                                    filePath = Uri.fromFile(new File(filePath)).toString();
                                }
                                File file = new File(new URI(filePath));
                                if (chat != null) {
                                    chat.send(file);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    visitorAttachmentHolder.send_failed_icon.setVisibility(View.GONE);
                    visitorAttachmentHolder.send_failed_icon.setOnClickListener(null);
                }
                break;
            case FeedBackReplyEntity.AGENT_TYPING:
                // The indicator is started on every bind, both for newly inflated and recycled
                // typing rows.
                agentTypingHolder.typing_indicator.start();
                break;
            case FeedBackReplyEntity.MEMBER_EVENT:
                // Member and chat events show only the message text, with null shown as "null".
                memberEventHolder.describe_tv.setText(""+datas.get(position).getMessage());
                break;
            case FeedBackReplyEntity.CHAT_EVENT:
                chatEventHolder.describe_tv.setText(""+datas.get(position).getMessage());
                break;
        }

        return convertView;
    }


    /**
     * Passes both arguments unchanged to the library formatter; its only caller here passes si as
     * true.
     */
    private String humanReadableByteCount(long bytes, boolean si) {
        return FileUtils.humanReadableFileSize(bytes, si);
    }
    /**
     * Returns null instead of throwing. BitmapFactory.decodeFile also returns null for a missing
     * or undecodable file, and callers treat both cases the same way.
     */
    public Bitmap getLoacalBitmap(String url) {
        try {
            return BitmapFactory.decodeFile(url, getOptions(url));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取Options参数。
     *
     * @param imagePath
     *            文件路径
     * @return
     */
    public BitmapFactory.Options getOptions(String imagePath) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // This first pass only measures: with inJustDecodeBounds set, decodeFile reads the image
        // header into opts and allocates no pixels.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, opts);

        // RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha. A sample size of 4 keeps
        // every fourth pixel in each direction. A 4000x3000 photo therefore decodes to 1000x750,
        // about 1.5 MB instead of 48 MB at full size in ARGB_8888.
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        opts.inSampleSize = 4;
        // 这里一定要将其设置回false，因为之前我们将其设置成了true
        opts.inJustDecodeBounds = false;

        return opts;
    }
}
