/*
 * Shows the attachments of a new topic in a RecyclerView grid: one cell per image or file
 * attachment, followed by a trailing "add" cell. Each view holder sends its clicks back to the
 * adapter through onCardAction, which records selectedPosition and forwards the event to an
 * AttachEventListener. Upload code finds items by the caller-supplied id and moves them through
 * Uploading, Processing and then Done or Failed with updateProgress, updateStatus, updateShareUrl
 * and bindAttachment. removeAttachment and setSelectedInline work on whatever cell was clicked
 * last, so a click must come before them. formatAttachmentTag builds the forum-specific tag that
 * bindAttachment stores as the share URL.
 */
package com.syledor.tapatalkpro.activity.forum.newtopic;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.gcspublishing.tractorforum.R;
import com.syledor.tapatalkpro.directory.feed.CardActionName;
import com.syledor.tapatalkpro.photo_selector.bean.Image;
import com.tapatalk.base.forum.ForumStatus;
import com.tapatalk.postlib.model.MyAttachmentBean;

import com.common.base.image.ImageUtil;
import com.common.base.util.StringUtil;
import com.common.base.util.ThemeUtil;
import com.forum.app.attach.AttachmentUtil;
import com.forum.app.feed.card.CardActionListener;

import java.io.File;
import java.util.ArrayList;

/**
 * The adapter is also the CardActionListener given to every holder it creates, so all cell clicks
 * end up in onCardAction below.
 */
public class SimpleModeAttachAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements CardActionListener {
    public Context context;
    public LayoutInflater inflater;
    /**
     * Holds only real attachments. The add cell has no entry here and always sits at index
     * attachments.size().
     */
    public ArrayList<AttachItem> attachments;
    public AttachEventListener listener;
    /**
     * Set by picture, file and cancel clicks. removeAttachment and setSelectedInline read it later
     * and check its range first, because the list may have shrunk since the click.
     */
    public int selectedPosition;
    public ForumStatus forumStatus;

    /**
     * addAttachment starts an item as Uploading. updateProgress switches it to Processing at 100
     * and back to Uploading below 100. Done or Failed comes only from updateStatus, except for
     * GIPHY items, which are created Done.
     */
    public enum Status {
        Done,
        Uploading,
        Processing,
        Failed
    }

    public SimpleModeAttachAdapter(Context context, ForumStatus forumStatus) {
        this.context = context;
        this.forumStatus = forumStatus;
        this.attachments = new ArrayList<AttachItem>();
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Mutable per-cell state. An item has either a bean and uri (local upload) or GIPHY URLs with
     * no bean (addGiphyImage).
     */
    public static class AttachItem
    {
        /**
         * Key used by findPositionById and containsId. It is not a list index, so it stays valid
         * after items before it are removed.
         */
        public int id;
        public MyAttachmentBean bean;
        public Uri uri;
        public String attachId;
        public int progress;
        public Status status;
        public boolean inline;
        /**
         * True after bindAttachment has stored a formatted tag. updateShareUrl resets it to false
         * when a plain URL replaces the tag.
         */
        public boolean bound;
        public String fileName;
        public String thumbnailGiphyUrl;
        public String originalGiphyUrl;
        public String mimeType;

        /**
         * Values outside 0..100 are dropped silently and the previous progress is kept. For
         * example, setProgress(120) after 40 leaves 40.
         */
        public void setProgress(int progress) {
            if (progress >= 0 && progress <= 100) {
                this.progress = progress;
            }
        }
    }

    /**
     * Cell for an image attachment, either a GIPHY thumbnail or a local uri, with an upload
     * overlay and a cancel button.
     */
    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public ImageView cancelButton;
        public TextView statusView;
        public TextView percentView;
        public RelativeLayout coverLayout;

        public Context context;

        /**
         * Clicks report getAdapterPosition() at click time rather than at bind time, so the index
         * is still correct after earlier items are removed.
         */
        public ImageViewHolder(View view, final CardActionListener listener) {
            super(view);
            context = view.getContext();
            iconView = view.findViewById(R.id.attach_icon);
            iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onCardAction(CardActionName.SimpleModeEdit_PictureClick, getAdapterPosition());
                }
            });
            statusView = view.findViewById(R.id.upload_status);
            // This initial text is replaced on every bind for any status that is set. It only
            // shows if an item's status is null.
            statusView.setText(context.getString(R.string.uploading).toUpperCase());
            percentView = view.findViewById(R.id.upload_percent);
            cancelButton = view.findViewById(R.id.upload_cancel);
            coverLayout = view.findViewById(R.id.upload_cover);
            coverLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.black_80trans));
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A holder that is no longer attached to the adapter reports NO_POSITION.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    listener.onCardAction(CardActionName.SimpleModeEdit_UploadCancelClick, getAdapterPosition());
                }
            });
        }

        /**
         * Picks the overlay text and visibility from the item's status. Failed uses INVISIBLE for
         * the percent, so the layout space is kept, while Done uses GONE.
         */
        public void bind(AttachItem item) {
            int progress = item.progress;
            Status status = item.status;
            percentView.setText(progress + "%");
            // A recycled holder may come from a Done item that hid them, so they are shown again.
            statusView.setVisibility(View.VISIBLE);
            coverLayout.setVisibility(View.VISIBLE);
            if (status == Status.Processing) {
                statusView.setText(context.getString(R.string.processing));
                percentView.setVisibility(View.VISIBLE);
            } else if (status == Status.Failed) {
                statusView.setText(context.getString(R.string.NewPostAdapter_upload_fail));
                percentView.setVisibility(View.INVISIBLE);
            } else if (status == Status.Uploading) {
                statusView.setText(context.getString(R.string.uploading));
                percentView.setVisibility(View.VISIBLE);
            } else if (status == Status.Done) {
                // Only a Done item hides the status and cover. Inline items keep the cover with an
                // "inline" label.
                percentView.setVisibility(View.GONE);
                if (item.inline) {
                    statusView.setVisibility(View.VISIBLE);
                    statusView.setText(context.getString(R.string.inline));
                    coverLayout.setVisibility(View.VISIBLE);
                } else {
                    statusView.setVisibility(View.GONE);
                    coverLayout.setVisibility(View.GONE);
                }
            }
            // A GIPHY thumbnail takes priority over the uri. If neither is set, the image view is
            // not reloaded and keeps whatever a recycled holder last showed.
            if (StringUtil.notEmpty(item.thumbnailGiphyUrl)) {
                ImageUtil.loadUrl(item.thumbnailGiphyUrl, iconView, 0);
            } else if (item.uri != null) {
                ImageUtil.loadUri(itemView.getContext(), item.uri, 0, iconView);
            }
        }
    }

    /**
     * Cell for a non-image attachment: an icon chosen from the file name, the name itself, a
     * formatted size and the same upload overlay as images.
     */
    public static class FileViewHolder extends RecyclerView.ViewHolder {
        public TextView filenameView;
        public ImageView iconView;
        public TextView filesizeView;
        public TextView statusView;
        public ImageView cancelButton;
        public TextView percentView;
        public RelativeLayout coverLayout;

        public Context context;

        public FileViewHolder(View view, final CardActionListener listener) {
            super(view);
            context = view.getContext();
            // The background colour follows the theme and is set once when the holder is created,
            // not on each bind.
            if (!ThemeUtil.isLightTheme(context)) {
                view.setBackgroundColor(ContextCompat.getColor(context, R.color.gray_494a4c));
            } else {
                view.setBackgroundColor(ContextCompat.getColor(context, R.color.background_gray_l));
            }
            iconView = view.findViewById(R.id.attach_type_icon);
            filenameView = view.findViewById(R.id.attach_filename);
            filesizeView = view.findViewById(R.id.attach_filesize);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onCardAction(CardActionName.SimpleModeEdit_FileClick, getAdapterPosition());
                }
            });
            statusView = view.findViewById(R.id.upload_status);
            statusView.setText(context.getString(R.string.uploading).toUpperCase());
            percentView = view.findViewById(R.id.upload_percent);
            cancelButton = view.findViewById(R.id.upload_cancel);
            coverLayout = view.findViewById(R.id.upload_cover);
            coverLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.black_80trans));
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onCardAction(CardActionName.SimpleModeEdit_UploadCancelClick, getAdapterPosition());
                }
            });
        }

        /**
         * The status handling mirrors ImageViewHolder.bind, so a change to one usually needs the
         * same change in the other.
         */
        public void bind(AttachItem item) {
            int progress = item.progress;
            Status status = item.status;
            percentView.setText(progress + "%");
            // A recycled holder may come from a Done item that hid them, so they are shown again.
            statusView.setVisibility(View.VISIBLE);
            coverLayout.setVisibility(View.VISIBLE);
            if (status == Status.Processing) {
                statusView.setText(context.getString(R.string.processing));
                percentView.setVisibility(View.VISIBLE);
            } else if (status == Status.Failed) {
                statusView.setText(context.getString(R.string.NewPostAdapter_upload_fail));
                percentView.setVisibility(View.INVISIBLE);
            } else if (status == Status.Uploading) {
                statusView.setText(context.getString(R.string.uploading));
                percentView.setVisibility(View.VISIBLE);
            } else if (status == Status.Done) {
                percentView.setVisibility(View.GONE);
                if (item.inline) {
                    statusView.setVisibility(View.VISIBLE);
                    statusView.setText(context.getString(R.string.inline));
                    coverLayout.setVisibility(View.VISIBLE);
                } else {
                    statusView.setVisibility(View.GONE);
                    coverLayout.setVisibility(View.GONE);
                }
            }
            // The name, icon and size come from the bean. When the bean is null these views keep
            // the values of the item this holder last showed.
            MyAttachmentBean myAttachmentBean = item.bean;
            if (myAttachmentBean != null) {
                AttachmentUtil.setFileIcon(iconView, myAttachmentBean.getOriginalName());
                filenameView.setText(myAttachmentBean.getOriginalName());
                filesizeView.setText(ImageUtil.formatFileSize(myAttachmentBean.getFileSize()));
            }
        }
    }

    /**
     * Last grid cell. It only chooses a themed icon and background and reports
     * SimpleModeEdit_AddClick.
     */
    public static class AddViewHolder extends RecyclerView.ViewHolder {

        public AddViewHolder(View view, final CardActionListener listener) {
            super(view);
            Context context = view.getContext();
            if (ThemeUtil.isLightTheme(context)) {
                ((ImageView) view.findViewById(R.id.addmore)).setImageResource(R.drawable.addmore);
                view.setBackgroundColor(ContextCompat.getColor(context,R.color.background_gray_l));
            } else {
                ((ImageView) view.findViewById(R.id.addmore)).setImageResource(R.drawable.addmore_dark);
                view.setBackgroundColor(ContextCompat.getColor(context,R.color.black_1c1c1f));
            }
            view.setOnClickListener(v -> listener.onCardAction(CardActionName.SimpleModeEdit_AddClick, getAdapterPosition()));
        }
    }

    /**
     * Spreads the gap evenly across a grid with spanCount columns. Each column's left and right
     * offsets add up to the same width, so every cell ends up the same size.
     */
    public static class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        public int spanCount, spacing;
        public boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The column comes from the adapter position. This assumes every item takes one span
            // and rows fill left to right.
            int position = parent.getChildAdapterPosition(view);
            int column = position % spanCount;

            if (includeEdge) {
                // With spanCount 3 and spacing 12, columns 0, 1 and 2 get left/right of 12/4, 8/8
                // and 4/12. That gives 12 at both outer edges and 4+8=12 between each pair of
                // cells.
                outRect.left = spacing - column * spacing / spanCount;
                outRect.right = (column + 1) * spacing / spanCount;
                // Only the first row gets a top gap, and every row gets a bottom gap, so the
                // vertical gaps are also equal to spacing.
                if (position < spanCount) {
                    outRect.top = spacing;
                }
                outRect.bottom = spacing;
            } else {
                // Without edges, spanCount 3 and spacing 12 give left/right of 0/8, 4/4 and 8/0.
                // The outer edges are flush and each inner gap is 8+4=12. The top offset is
                // applied to rows after the first.
                outRect.left = column * spacing / spanCount;
                outRect.right = spacing - (column + 1) * spacing / spanCount;
                if (position >= spanCount) {
                    outRect.top = spacing;
                }
            }
        }
    }

    /**
     * Implemented by the screen that owns this adapter. onCardAction calls these methods with the
     * share URL, whether the item is Done and its inline flag.
     */
    public interface AttachEventListener {
        void onImageSelected(Image image, String shareUrl, boolean isCompleted, boolean inline);

        void onFileSelected(Uri uri, MyAttachmentBean bean, String shareUrl, boolean isCompleted, boolean inline);

        void onAddMore();

        void onAttachmentDeleted(String shareType, int onlineId, String url);
    }

    /**
     * Passed into removeAttachment, which calls it before the item is taken out of the list.
     */
    public interface AttachRemoveListener {
        void onAttachRemoved(String shareType, String url);
    }

    /**
     * Linear scan by id. Callers can use it to avoid adding the same id twice, since the add
     * methods do not check for duplicates.
     */
    public boolean containsId(int id) {
        for (AttachItem item : attachments) {

            if (id == item.id) {
                return true;
            }
        }
        return false;
    }

    /**
     * Failed and Done items both count as complete, so this is true once nothing is still moving.
     * An empty list also returns true.
     */
    public boolean isUploadComplete() {
        for (AttachItem item : attachments) {
            if (item.status == Status.Uploading || item.status == Status.Processing) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int getItemCount() {
        // The extra slot is the add cell. For example, two attachments give a count of 3, and
        // position 2 is the add cell.
        return attachments.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // 3 is the add cell, 1 an image and 2 a file. These numbers must match the cases in
        // onCreateViewHolder.
        if (position == attachments.size()) {
            return 3;

        } else {
            String mimeType = null;
            MyAttachmentBean myAttachmentBean = attachments.get(position).bean;
            if (myAttachmentBean!= null) {
                mimeType = myAttachmentBean.getMime();
            }
            // The bean's mime type is checked first. Any type starting with "image" (for example
            // "image/png") gives an image cell.
            if (mimeType != null && mimeType.startsWith("image")) {
                return 1;

            } else {
                // GIPHY items have no bean, so their mimeType field ("image/gif") is what makes
                // them image cells. Anything else without an image type becomes a file cell.
                mimeType = attachments.get(position).mimeType;
                if (mimeType != null && mimeType.startsWith("image")) {
                    return 1;

                } else {
                    return 2;

                }
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ImageViewHolder) {
            ((ImageViewHolder) holder).bind(attachments.get(position));

        } else if (holder instanceof FileViewHolder) {
            ((FileViewHolder) holder).bind(attachments.get(position));

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The adapter itself is passed as the listener, so holder clicks come back to
        // onCardAction.
        switch (viewType) {
            case 1:
                return new ImageViewHolder(inflater.inflate(R.layout.topic_attach_singleimage, parent, false), this);
            case 2:
                return new FileViewHolder(inflater.inflate(R.layout.topic_attach_file, parent, false), this);
            case 3:
                return new AddViewHolder(inflater.inflate(R.layout.topic_attach_add, parent, false), this);
            // No other view type is produced by getItemViewType, so this branch is not reached by
            // the types above.
            default:
                return null;
        }
    }

    public void addGiphyImage(final Image image) {
        AttachItem item = new AttachItem();
        // The id is the hash code of the thumbnail URL, so adding the same GIPHY image twice gives
        // equal ids, and findPositionById would then match only the first.
        item.id = image.getThumnailGiphyUrl().hashCode();
        item.setProgress(100);
        item.status = Status.Done;
        item.thumbnailGiphyUrl = image.getThumnailGiphyUrl();
        item.originalGiphyUrl = image.getOriginalGiphyUrl();
        // GIPHY items start at progress 100 and Done, with no bean and no uri. Removal and clicks
        // take their URL from originalGiphyUrl.
        item.mimeType = "image/gif";
        attachments.add(item);
        notifyDataSetChanged();
    }

    public void addAttachment(Uri uri, int id) {
        if (uri != null) {
            MyAttachmentBean myAttachmentBean = new MyAttachmentBean();
            myAttachmentBean.setUrl(uri.toString());
            myAttachmentBean.setMime(AttachmentUtil.getMimeType(context, uri));
            myAttachmentBean.setOriginalName(AttachmentUtil.getFileName(context, uri));

            // The content resolver is asked for the size first. If the cursor is null or empty,
            // size stays 0 and the next steps try other sources.
            Cursor returnCursor = context.getContentResolver().query(uri, null, null, null, null);
            try {
                long size = 0;
                if (returnCursor != null && returnCursor.moveToFirst()) {
                    int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
                    size = returnCursor.getLong(sizeIndex);
                }
                if (size <= 0) {
                    File file = new File(uri.toString());
                    size = file.length();
                }
                myAttachmentBean.setFileSize(size);
            } finally {
                if (returnCursor != null) returnCursor.close();
            }
            myAttachmentBean.setShareUrl("");
            // fall back to the file info when the resolver gives no mime type or size
            if (StringUtil.isEmpty(myAttachmentBean.getMime()) || myAttachmentBean.getFileSize() <= 0) {
                // This second lookup runs when the mime type is still empty or the size is still 0
                // or less, and it overwrites both values.
                UploadFileInfo fileInfo = AttachmentUtil.getUploadFileInfo(context, uri);
                myAttachmentBean.setMime(fileInfo.getMimeType());
                myAttachmentBean.setFileSize(fileInfo.getSize());
            }

            // A new local item starts at 0 percent, Uploading, with an empty attachId. Its id is
            // the one the caller will later pass to the update methods.
            AttachItem item = new AttachItem();
            item.id = id;
            item.attachId = "";
            item.uri = uri;
            item.bean = myAttachmentBean;
            item.setProgress(0);
            item.status = Status.Uploading;
            attachments.add(item);
            notifyDataSetChanged();
        }
    }

    public final int findPositionById(int id) {
        for (int i = 0; i < attachments.size(); ++i) {
            if (attachments.get(i).id == id) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Reaching exactly 100 means the upload has finished sending and the item moves to Processing.
     * Any other value sets Uploading, even one that setProgress rejects.
     */
    public void updateProgress(int id, int progress) {
        int pos = findPositionById(id);
        if (pos != -1) {
            attachments.get(pos).setProgress(progress);
            if (progress == 100) {
                attachments.get(pos).status = Status.Processing;
            } else {
                attachments.get(pos).status = Status.Uploading;
            }
            notifyItemChanged(pos);
        }
    }

    public void updateStatus(int id, Status status) {
        int pos = findPositionById(id);
        if (pos != -1) {
            attachments.get(pos).status = status;
            notifyItemChanged(pos);
        }
    }

    /**
     * Stores a plain share URL and marks the item as not bound. An unknown id is ignored.
     */
    public void updateShareUrl(int id, String url) {
        int pos = findPositionById(id);
        if (pos != -1) {
            attachments.get(pos).bean.setShareUrl(url);
            attachments.get(pos).bound = false;
            notifyItemChanged(pos);
        }
    }

    /**
     * Replaces the share URL with the forum tag from formatAttachmentTag. The item keeps shareType
     * in attachId and url in fileName, which removal and the cancel click use later.
     */
    public void bindAttachment(int id, String url, String shareType, int onlineId) {
        int pos = findPositionById(id);
        if (pos != -1) {
            attachments.get(pos).bean.setShareUrl(formatAttachmentTag(shareType, url, onlineId));
            attachments.get(pos).attachId = shareType;
            attachments.get(pos).fileName = url;
            attachments.get(pos).bound = true;
            notifyItemChanged(pos);
        }
    }

    /**
     * Works on the cell chosen by the last click. The listener gets the attachId and the share
     * URL, or the GIPHY original URL, before the item is removed.
     */
    public void removeAttachment(AttachRemoveListener listener) {
        if (selectedPosition >=0 && selectedPosition < attachments.size()) {
            String shareType = attachments.get(selectedPosition).attachId;
            MyAttachmentBean myAttachmentBean = attachments.get(selectedPosition).bean;
            String url;
            if (myAttachmentBean == null) {
                // giphy has no bean
                url = StringUtil.notEmpty(attachments.get(selectedPosition).originalGiphyUrl)
                        ? attachments.get(selectedPosition).originalGiphyUrl : "";
            } else {
                url = myAttachmentBean.getShareUrl();
            }

            listener.onAttachRemoved(shareType, url);
            // The item is removed by index after the callback. notifyItemRemoved lets the cells
            // after it shift down, including the add cell.
            attachments.remove(selectedPosition);
            notifyItemRemoved(selectedPosition);
        }
    }

    /**
     * Only a Done item can become inline. Asking for inline on an item that is still uploading or
     * has failed stores false.
     */
    public void setSelectedInline(boolean inline) {
        if (selectedPosition >=0 && selectedPosition < attachments.size()) {
            attachments.get(selectedPosition).inline = inline
                    && attachments.get(selectedPosition).status == Status.Done;
            notifyItemChanged(selectedPosition);
        }
    }

    /**
     * Chooses the tag shape from the forum type flags, checked in this order. For example, on an
     * isVB forum, shareType "15" gives "[ATTACH]15[/ATTACH]". If no flag matches, the result is an
     * empty string.
     */
    public final String formatAttachmentTag(String shareType, String url, int onlineId) {
        String result = "";
        if (forumStatus.isVB()) {
            result = "[ATTACH]" + shareType + "[/ATTACH]";
        } else if (forumStatus.isPB()) {
            result = "[attachment=" + onlineId + "]" + url + "[/attachment]";
        } else if (forumStatus.isIP()) {
            result = "[attachment=" + shareType + ":" + url + "]";
        } else if (forumStatus.isXF()) {
            result = "[ATTACH=full]" + shareType + "[/ATTACH]";
        } else if (forumStatus.isMB()) {
            result = "[attachment=" + shareType + "]";
        } else if (forumStatus.isKN1() || forumStatus.isKN2()) {
            result = "[attachment=" + shareType + "]" + url + "[/attachment]";
        }
        return result;
    }

    @Override
    public void onCardAction(CardActionName actionName, int position) {
        // RecyclerView.NO_POSITION is -1, so this also covers the case the cancel handler already
        // checks for.
        if (position < 0) {
            return; // ignore clicks on holders without an adapter position
        }
        switch (actionName) {
            // Builds an Image from the clicked item for the listener. The name and mime type come
            // from the bean when there is one, and the URL comes from either the share URL or the
            // GIPHY original.
            case SimpleModeEdit_PictureClick: {
                selectedPosition = position;
                MyAttachmentBean bean = attachments.get(position).bean;
                String path = AttachmentUtil.getPath(context, attachments.get(position).uri);
                Image image = new Image();
                if (bean != null) {
                    image.setName(bean.getOriginalName());
                    image.setMimeType(bean.getMime());
                }
                String url = "";
                if (bean == null) {
                    // giphy has no bean
                    if (StringUtil.notEmpty(attachments.get(position).originalGiphyUrl)) {
                        url = attachments.get(position).originalGiphyUrl;
                        image.setMimeType("image/gif");
                    }
                } else {
                    url = bean.getShareUrl();
                }
                image.setThumnailGiphyUrl(attachments.get(position).thumbnailGiphyUrl);
                image.setOriginalGiphyUrl(attachments.get(position).originalGiphyUrl);
                image.setPath(path);
                image.setLoadPath("file://" + path);
                if (attachments.get(position).uri != null) {
                    image.setUri(attachments.get(position).uri.toString());
                }
                if (listener != null) {
                    listener.onImageSelected(
                            image,
                            url,
                            attachments.get(position).status == Status.Done,
                            attachments.get(position).inline);
                }
                break;
            }
            // Records the selection and hands over the uri, the bean, the current share URL,
            // whether the upload is Done and the inline flag.
            case SimpleModeEdit_FileClick: {
                selectedPosition = position;
                MyAttachmentBean bean = attachments.get(position).bean;
                Uri uri = attachments.get(position).uri;
                if (listener != null) {
                    listener.onFileSelected(uri, bean,
                            attachments.get(position).bean.getShareUrl(),
                            attachments.get(position).status == Status.Done,
                            attachments.get(position).inline
                    );
                }
                break;
            }
            case SimpleModeEdit_AddClick:
                if (listener != null) {
                    listener.onAddMore();
                }
                break;
            // The selection change, the delete callback and the removal all happen only when a
            // listener is set. Without one, the cancel click has no effect.
            case SimpleModeEdit_UploadCancelClick:
                if (listener != null) {
                    selectedPosition = position;
                    int id = attachments.get(selectedPosition).id;
                    String shareType = attachments.get(position).attachId;
                    MyAttachmentBean bean = attachments.get(selectedPosition).bean;
                    String url = "";

                    if (bean == null) {
                        // giphy has no bean
                        if (StringUtil.notEmpty(attachments.get(selectedPosition).originalGiphyUrl)) {
                            url = attachments.get(selectedPosition).originalGiphyUrl;
                        }
                    } else {
                        url = bean.getShareUrl();
                    }
                    listener.onAttachmentDeleted(
                            shareType,
                            id,
                            url
                    );
                    // Removed by the clicked position, which here is the same as selectedPosition.
                    // This mirrors removeAttachment but reports through onAttachmentDeleted with
                    // the item id.
                    attachments.remove(position);
                    notifyItemRemoved(position);
                }
                break;
            default:
                break;
        }
    }

}
