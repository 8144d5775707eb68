/*
 * Full-screen image picker that lets the user browse device photos folder by folder and pick up to
 * mMaxCount of them. In onCreate, a background thread queries MediaStore and groups image paths by
 * parent folder name. It then posts the folder list to mHandler, which fills the folder grid.
 * curUi moves between three screens: the folder grid (DIR_ROOT), the images of one folder
 * (DIR_SEC) and one enlarged image (IN_IMG). changeUi shows the views for the current screen, and
 * onKeyBack steps back one level. Selections live in mSelectedPaths, which both grids and the
 * enlarged view share; the send button posts them to the caller's handler and closes the dialog.
 */
package com.solverex.seller.widget;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solverex.seller.R;
import com.solverex.seller.app.AngApplication;
import com.solverex.seller.directory.DirectoryNode;
import com.solverex.seller.util.DensityUtil;
import com.solverex.seller.util.ImageLoaderHelper;
import com.solverex.seller.util.ToastUtils;
import com.solverex.seller.widget.photoview.PhotoView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PreviewImageDialog extends Dialog implements View.OnClickListener {

    /**
     * Screen states stored in curUi; changeUi and onKeyBack switch on these three values.
     */
    private static final int DIR_ROOT = 0;
    private static final int DIR_SEC = 1;
    private static final int IN_IMG = 2;
    /**
     * Message code for the folder list built by the loader thread; only mHandler reads it.
     */
    private static final int IMAGE_LOADED = 1;

    /**
     * Checkbox drawables for unselected and selected images, used both by grid cells and by the
     * enlarged-image toggle.
     */
    private static final int RES_CHEBOX_NORMAL = R.drawable.my_coupon_delete_menu_choose_normal;
    private static final int RES_CHEBOX_SELECTED = R.drawable.comm_list_menu_choose_pressed;

    /**
     * Thumbnail edge in pixels: 60dp converted once with the application context, used as both
     * sample width and height for every grid thumbnail.
     */
    private static final int FRAME_WIDTH = DensityUtil.dp2px(AngApplication.getContext(), 60);

    private Context mContext;

    /**
     * Folders shown by the root grid; it stays empty until the loader thread's message arrives.
     */
    private ArrayList<DirectoryNode> mDirList = new ArrayList<>();

    /**
     * Image paths shown by the folder grid; refilled from mSecDir each time a folder is opened.
     */
    private ArrayList<String> mImageList = new ArrayList<>();

    /**
     * Entries of the folder opened last; null until a folder is clicked, which keeps image-grid
     * clicks inert until then.
     */
    private ArrayList<String> mSecDir;

    /**
     * Upper bound on the size of mSelectedPaths; every path that adds a selection checks it first.
     */
    private int mMaxCount;

    private GridView mDirGrid, mImageGrid;

    private GridAdapterRt mDirAdapter;

    private GridAdapterSec mImageAdapter;

    private Button mBtnSend;

    TextView mSelectedCount;

    View mBigImgView;

    ImageView mBigIsselected;

    PhotoView mImageView;

    private View mBottomView;

    /**
     * Current screen, one of DIR_ROOT, DIR_SEC or IN_IMG; the int default of 0 starts the dialog
     * at DIR_ROOT.
     */
    private int curUi;

    /**
     * Path of the image shown enlarged; the enlarged-view toggle adds or removes exactly this
     * path.
     */
    private String curImgPath;

    /**
     * Selected paths, each keyed by itself. Insertion order is kept, so the list sent on send
     * follows the order of selection. Picking an already selected path changes nothing.
     */
    private LinkedHashMap<String, String> mSelectedPaths = new LinkedHashMap<>();

    /**
     * Caller's handler that receives the final selection.
     */
    private Handler mainHandler;

    /**
     * Created on the thread that builds the dialog, so IMAGE_LOADED is handled there and mDirList
     * and its adapter are only changed on that thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == IMAGE_LOADED) {
                mDirList.addAll((ArrayList<DirectoryNode>) msg.obj);
                mDirAdapter.notifyDataSetChanged();
            }

        }
    };

    /**
     * Takes the handler that will receive the picked paths and the most images that may be picked;
     * views are built later in onCreate.
     */
    public PreviewImageDialog(Context context, Handler handler, int maxCount) {
        super(context, R.style.Dialog);
        this.mContext = context;
        this.mainHandler = handler;
        this.mMaxCount = maxCount;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_preview_image);

        findViewById(R.id.back_button).setOnClickListener(this);

        mBtnSend = (Button) findViewById(R.id.btnsend);
        mBtnSend.setOnClickListener(this);

        mSelectedCount = (TextView) findViewById(R.id.bcount);

        mBigImgView = findViewById(R.id.bimglayout);

        mImageView = (PhotoView) findViewById(R.id.bigimageview);

        mBigIsselected = (ImageView) findViewById(R.id.bisselected);

        // Toggles curImgPath from the enlarged view. It removes the path if selected, or adds it
        // when below the limit. At the limit it shows a message and returns before checkSelected,
        // since nothing changed.
        mBigIsselected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelectedPaths.containsKey(curImgPath)) {
                    mSelectedPaths.remove(curImgPath);

                    mBigIsselected.setBackgroundResource(RES_CHEBOX_NORMAL);

                } else if (mSelectedPaths.size() < mMaxCount) {

                    mSelectedPaths.put(curImgPath, curImgPath);

                    mBigIsselected.setBackgroundResource(RES_CHEBOX_SELECTED);

                } else {

                    // The XXXX token in the resource string is replaced by the limit, so a limit
                    // of 9 puts 9 into the message.
                    String errorInfo = mContext.getResources().getString(R.string.max_photo_selected_count).replace("XXXX", String.valueOf(mMaxCount));
                    ToastUtils.showMessage(AngApplication.getContext(), errorInfo);
                    return;


                }

                checkSelected();

            }

        });

        mBottomView = findViewById(R.id.bottomview);

        mDirGrid = (GridView) findViewById(R.id.gridimg1);
        mImageGrid = (GridView) findViewById(R.id.gridimg2);

        mDirAdapter = new GridAdapterRt();
        mImageAdapter = new GridAdapterSec();

        mDirGrid.setAdapter(mDirAdapter);
        mImageGrid.setAdapter(mImageAdapter);

        // Nothing is selected yet, so this greys out and disables send and hides the counter.
        checkSelected();

        mDirGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mDirList, the same list GridAdapterRt draws from.
                DirectoryNode tmpNode = mDirList.get(position);

                // The folder's own entries list is kept; the image grid click reads from mSecDir,
                // while the adapter reads from its copy in mImageList.
                mSecDir = tmpNode.entries;

                // A folder without an entries list leaves the screen and the previous image list
                // untouched.
                if (mSecDir == null) {
                    return;
                }

                curUi = DIR_SEC;

                mImageList.clear();

                // The image adapter is refreshed by changeUi, which must run after this copy.
                mImageList.addAll(mSecDir);

                changeUi();
            }

        });

        mImageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (mSecDir != null) {
                    // Positions line up because mImageList was filled from mSecDir when the folder was
                    // opened.
                    curImgPath = mSecDir.get(position);

                    if (curImgPath == null) {
                        return;
                    }

                    // The full image is loaded through the cache into the zoomable PhotoView
                    // before the screen switches.
                    ImageLoaderHelper.displayImageCached("file://" + curImgPath, mImageView, true);

                    // Opening an image selects it automatically while room remains. At the limit
                    // it opens unselected and no message is shown.
                    if (mSelectedPaths.size() < mMaxCount) {
                        mSelectedPaths.put(curImgPath, curImgPath);
                    }

                    // changeUi then chooses the checkbox drawable from mSelectedPaths, so the
                    // automatic selection above must happen first.
                    curUi = IN_IMG;
                    changeUi();

                    checkSelected();
                }
            }

        });

        Window window = getWindow();
        // Stretches the dialog window to fill the screen in both directions.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Start lengthy operation in a background thread
        new Thread() {

            @Override
            public void run() {
                /*
                遍历所有图片
				 */
                Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

                ContentResolver mContentResolver = AngApplication.getContext().getContentResolver();

                // Queries every image in external storage with all columns. A null cursor, as when
                // storage is unavailable, gives no folders.
                Cursor mCursor = mContentResolver.query(mImageUri, null,
                        null, null, null);

                // Built and read only on this thread, then cleared once the nodes exist.
                Map<String, List<String>> mDir = new HashMap<String, List<String>>();

                while (mCursor != null && mCursor.moveToNext()) {
                    //获取图片的路径
                    String path = mCursor.getString(mCursor
                            .getColumnIndex(MediaStore.Images.Media.DATA));
                    //无路径，跳过
                    if (path == null) {
                        continue;
                    }
                    //获取该图片的父路径名
                    File mParentFile = new File(path);
                    //无父文件，跳过
                    if (mParentFile.getParentFile() == null) {
                        continue;
                    }
                    // Only the parent folder's own name is the key, so images from two folders
                    // with the same name in different places land in one group.
                    String dirPath = mParentFile.getParentFile().getName();
                    List<String> entries = mDir.get(dirPath);

                    //如果没有存放当前父路径的mDir列表
                    if (entries == null) {
                        entries = new ArrayList<String>();
                        //存放当前路径下的所有图片的列表
                        entries.add(path);
                        mDir.put(dirPath, entries);

                    }
                    //如果存在，则在父目录列表后面追加当前图片的路径
                    else {
                        entries.add(path);
                    }

                }

                if (mCursor != null) {
                    mCursor.close();
                }

                ArrayList<DirectoryNode> list = new ArrayList<>();

                // HashMap iteration order is unspecified, so the order of folders on the root grid
                // is not fixed.
                for (Map.Entry<String, List<String>> entry : mDir.entrySet()) {
                    DirectoryNode node = new DirectoryNode();

                    String name = entry.getKey();
                    List<String> entries = entry.getValue();
                    node.dirName = name;
                    // Reversal puts the last cursor row first: for rows A, B, C the node lists C,
                    // B, A, and C becomes the folder's cover.
                    Collections.reverse(entries);
                    node.entries.addAll(entries);
                    // Every list was created holding one path, so it is never empty and get(0)
                    // below always succeeds; depth is the count shown on the folder cell.
                    node.depth = entries.size();
                    node.path = entries.get(0);

                    list.add(node);
                }

                mDir.clear();

                // Hands the built list to the UI thread, since mDirList and the adapter must not be
                // touched from this thread.
                mHandler.obtainMessage(IMAGE_LOADED, list).sendToTarget();

            }
        }.start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here so it steps through the screens instead of closing the dialog at
        // once.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onKeyBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void dismiss() {
        // Every way of closing, including send and back at the root, clears the image loader's
        // memory cache after the dialog closes.
        super.dismiss();
        ImageLoaderHelper.imageLoader.clearMemoryCache();
    }

    /**
     * Steps one screen back. At the root it closes the dialog. In a folder it returns to the root.
     * From the enlarged image it returns to the folder with selections kept. changeUi runs
     * afterwards in every case, even after dismiss.
     */
    private void onKeyBack() {
        switch (curUi) {
            case DIR_ROOT:
                dismiss();
                break;
            case DIR_SEC:
                curUi = DIR_ROOT;
                // Leaving a folder discards every pick, so one selection never spans folders.
                mSelectedPaths.clear();
                break;
            case IN_IMG:
                curUi = DIR_SEC;
                break;
        }

        changeUi();
    }

    /**
     * Sets visibility for the current screen. The folder screen refreshes the image adapter,
     * because mImageList may have been refilled or selections changed in the enlarged view. It
     * also recomputes the send state. The enlarged screen matches its checkbox to whether
     * curImgPath is selected.
     */
    private void changeUi() {

        switch (curUi) {
            case DIR_ROOT:
                mBigIsselected.setVisibility(View.GONE);
                mDirGrid.setVisibility(View.VISIBLE);
                mImageGrid.setVisibility(View.GONE);
                mBottomView.setVisibility(View.GONE);
                mBigImgView.setVisibility(View.GONE);
                break;
            case DIR_SEC:
                mBigIsselected.setVisibility(View.GONE);
                mDirGrid.setVisibility(View.GONE);
                mImageGrid.setVisibility(View.VISIBLE);
                mBottomView.setVisibility(View.VISIBLE);
                mBigImgView.setVisibility(View.GONE);
                mImageAdapter.notifyDataSetChanged();

                checkSelected();
                break;
            case IN_IMG:
                mDirGrid.setVisibility(View.GONE);
                mImageGrid.setVisibility(View.GONE);
                mBottomView.setVisibility(View.VISIBLE);
                mBigIsselected.setVisibility(View.VISIBLE);
                mBigImgView.setVisibility(View.VISIBLE);
                if (mSelectedPaths.containsKey(curImgPath)) {
                    mBigIsselected.setBackgroundResource(RES_CHEBOX_SELECTED);
                } else {
                    mBigIsselected.setBackgroundResource(RES_CHEBOX_NORMAL);
                }
                break;
        }
    }

    /**
     * Send is enabled and the counter shown only when something is selected. Two picks show 2 with
     * white text. Zero picks turn it grey, make it unclickable and hide the counter.
     */
    private void checkSelected() {
        int count = mSelectedPaths.size();
        if (count > 0) {
            mBtnSend.setTextColor(mContext.getResources().getColor(R.color.white));
            mBtnSend.setClickable(true);
            mSelectedCount.setVisibility(View.VISIBLE);
            mSelectedCount.setText(count + "");
        } else {
            mBtnSend.setTextColor(mContext.getResources().getColor(R.color.gray));
            mBtnSend.setClickable(false);
            mSelectedCount.setVisibility(View.GONE);
        }
    }

    /**
     * Child views of a folder cell, stored as the cell's tag so recycled cells skip the lookups.
     */
    private class ViewHolder {
        ImageView icon;
        TextView size;
        TextView name;
    }

    /**
     * Folder grid adapter over mDirList; each cell shows the folder's cover, image count and name.
     */
    private class GridAdapterRt extends BaseAdapter {

        @Override
        public int getCount() {
            return mDirList.size();
        }

        @Override
        public DirectoryNode getItem(int position) {
            return mDirList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            View view;

            // Inflates a new cell only when no recycled view is offered; otherwise reuses its
            // holder.
            if (convertView == null) {
                holder = new ViewHolder();

                view = LayoutInflater.from(mContext).inflate(
                        R.layout.previewgriditem1, null);

                holder.icon = (ImageView) view.findViewById(R.id.icon);
                holder.size = (TextView) view.findViewById(R.id.size);
                holder.name = (TextView) view.findViewById(R.id.name);

                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }

            DirectoryNode item = mDirList.get(position);

            // The cover is the node's first path, sampled down to a FRAME_WIDTH square.
            ImageLoaderHelper.displaySampledImage("file://" + item.path, holder.icon, FRAME_WIDTH, FRAME_WIDTH, true);

            holder.size.setText(String.valueOf(item.depth));

            // dirName is already a single path segment, so getName returns it unchanged.
            holder.name.setText(new File(item.dirName).getName());

            return view;
        }

    }

    /**
     * Views of an image cell: the thumbnail and its checkbox.
     */
    private class ImageViewHolder {
        ImageView img;

        ImageView isselected;
    }

    /**
     * Image grid adapter over mImageList; each cell shows a thumbnail and a checkbox tied to
     * mSelectedPaths.
     */
    private class GridAdapterSec extends BaseAdapter {

        @Override
        public int getCount() {
            return mImageList.size();
        }

        @Override
        public Object getItem(int position) {
            return mImageList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ImageViewHolder holder;
            View view;
            if (convertView == null) {
                holder = new ImageViewHolder();
                view = LayoutInflater.from(mContext).inflate(
                        R.layout.previewgriditem2, null);

                holder.img = (ImageView) view.findViewById(R.id.icon);
                holder.isselected = (ImageView) view.findViewById(R.id.isselected);

                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ImageViewHolder) view.getTag();
            }

            final String imgPath = mImageList.get(position);

            ImageLoaderHelper.displaySampledImage("file://" + imgPath, holder.img, FRAME_WIDTH, FRAME_WIDTH, true);


            // The drawable is set from mSelectedPaths on every bind, because a recycled cell may
            // still show another image's state.
            if (mSelectedPaths.containsKey(imgPath)) {
                holder.isselected.setImageResource(RES_CHEBOX_SELECTED);
            } else {
                holder.isselected.setImageResource(RES_CHEBOX_NORMAL);
            }

            // A new listener is attached on each bind so the click acts on this position's
            // imgPath, not the path the recycled cell held before. It follows the same toggle and
            // limit rules as the enlarged view.
            holder.isselected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSelectedPaths.containsKey(imgPath)) {
                        mSelectedPaths.remove(imgPath);
                        holder.isselected.setImageResource(RES_CHEBOX_NORMAL);

                    } else if (mSelectedPaths.size() < mMaxCount) {
                        mSelectedPaths.put(imgPath, imgPath);
                        holder.isselected.setImageResource(RES_CHEBOX_SELECTED);

                    } else {

                        String errorInfo = mContext.getResources().getString(R.string.max_photo_selected_count).replace("XXXX", String.valueOf(mMaxCount));
                        ToastUtils.showMessage(AngApplication.getContext(), errorInfo);
                        return;
                    }
                    checkSelected();
                }
            });


            return view;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                onKeyBack();
                break;
            case R.id.btnsend:
                // Both int arguments carry the selection size, read before the null filter below.
                int count = mSelectedPaths.size();

                Set<String> set = mSelectedPaths.keySet();

                Iterator<String> iter = set.iterator();

                ArrayList<String> list = new ArrayList<>();

                // Copies keys in selection order, skipping null ones.
                while (iter.hasNext()) {
                    String tmpString = iter.next();

                    if (tmpString != null) {
                        list.add(tmpString);
                    }
                }

                // Posts what 3 with the count twice and the path list as obj to the caller's
                // handler, then closes the dialog.
                mainHandler.obtainMessage(3, count, count, list).sendToTarget();
                dismiss();
                break;
        }
    }

}
