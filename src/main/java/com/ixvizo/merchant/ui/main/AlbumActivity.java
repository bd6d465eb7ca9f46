/*
 * Lets the user pick up to maxCount pictures from a grid and returns their absolute paths to the
 * caller. start launches the screen with a limit and any paths already chosen. initData drops the
 * placeholder from those paths, loads the picture list, attaches the grid adapter and updates the
 * count button. Taps on grid cells go through toggle, which updates picked and refreshes the grid
 * and the button. The finish button sends a copy of picked back as the result. pictures and picked
 * are shared by the adapter, toggle and the result.
 */
package com.ixvizo.merchant.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixvizo.merchant.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import zuo.biao.library.base.BaseActivity;

/**
 * Picks up to maxCount pictures from the device. Pictures come from MediaStore; when it lists
 * none, DCIM/ and Pictures/ on external storage are scanned. The result (request 66) carries the
 * absolute paths under "outputList".
 */
public class AlbumActivity extends BaseActivity {

    /**
     * The caller's onActivityResult sees this request code, and OrderListActivity forwards it on
     * to its fragments.
     */
    private static final int REQUEST_CODE = 66;
    private static final String OUTPUT_LIST = "outputList";
    private static final String MAX_COUNT = "maxCount";
    /**
     * Extra holding the paths the caller already has; they start out ticked.
     */
    private static final String SELECTED = "selected";
    /** Placeholder the caller's list may carry for its "add" cell; never returned. */
    private static final String PLACEHOLDER = "bg_item_add";

    /**
     * Limit taken from the intent, 1 when absent; shown in the button and enforced by toggle.
     */
    private int maxCount;
    /**
     * Every picture path found, in grid order; the adapter reads from it by position.
     */
    private final List<String> pictures = new ArrayList<>();
    /**
     * Ticked paths in the order they were picked; this is exactly what the finish button returns.
     */
    private final ArrayList<String> picked = new ArrayList<>();
    private GridView gridView;
    private Button btnOk;
    private BaseAdapter adapter;

    /** Opens the picker for result 66; mode and the three flags change nothing here. */
    public static void start(Activity activity, int maxCount, int mode, boolean b1, boolean b2, boolean b3,
                             ArrayList<String> selected) {
        Intent intent = new Intent(activity, AlbumActivity.class);
        intent.putExtra(MAX_COUNT, maxCount);
        intent.putStringArrayListExtra(SELECTED, selected);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        initView();
        initData();
        initEvent();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.view_title_txt_title)).setText("选择图片");
        gridView = (GridView) findViewById(R.id.album_grid);
        btnOk = (Button) findViewById(R.id.album_btn_ok);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // Defaults to 1, which puts toggle into single-pick replace mode.
        maxCount = intent.getIntExtra(MAX_COUNT, 1);
        // Paths the caller already holds are pre-ticked, and its add-cell placeholder is skipped
        // so it never comes back in the result.
        for (String path : intent.getStringArrayListExtra(SELECTED)) {
            if (!PLACEHOLDER.equals(path)) {
                picked.add(path);
            }
        }
        // pictures has to be filled before the empty-text check and the adapter that read it.
        loadPictures();
        findViewById(R.id.album_txt_empty).setVisibility(pictures.isEmpty() ? View.VISIBLE : View.GONE);
        adapter = new PictureAdapter();
        gridView.setAdapter(adapter);
        // Shows the starting count: for example 2 pre-ticked with a limit of 9 shows 2/9.
        updateButton();
    }

    @Override
    public void initEvent() {
        findViewById(R.id.view_title_btn_breck).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes pictures directly, since the adapter shows one cell per entry
                // in the same order.
                toggle(pictures.get(position));
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                // Returns a copy of picked, so later changes to the list cannot reach the
                // delivered result.
                data.putExtra(OUTPUT_LIST, new ArrayList<String>(picked));
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    /**
     * Ticks or unticks a picture. With a limit of one a new pick replaces the old one; otherwise
     * a pick beyond the limit is refused with a toast.
     */
    private void toggle(String path) {
        // remove returns true only when the path was already ticked, so a second tap on a picture
        // unticks it.
        if (picked.remove(path)) {
            // unticked
        } else if (picked.size() < maxCount) {
            picked.add(path);
        } else if (maxCount == 1) {
            picked.clear();
            picked.add(path);
        } else {
            // With a limit of 3 and 3 already ticked, a fourth pick only shows the toast; the
            // return skips the refresh because nothing changed.
            showShortToast("最多只能选择" + maxCount + "张图片");
            return;
        }
        // Redraws every cell so the tick and dimming follow picked.
        adapter.notifyDataSetChanged();
        updateButton();
    }

    private void updateButton() {
        btnOk.setText("完成(" + picked.size() + "/" + maxCount + ")");
    }

    /**
     * MediaStore first (newest first); if it yields nothing, a scan of DCIM/ and Pictures/.
     */
    private void loadPictures() {
        Cursor cursor = null;
        try {
            // Asks MediaStore for the file path of each image, newest first by date added.
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Paths that are null are skipped, and a path already listed is not added twice.
                if (path != null && !pictures.contains(path)) {
                    pictures.add(path);
                }
            }
        } catch (RuntimeException e) {
            // no media provider: fall back to the scan
        } finally {
            // The cursor is closed on both the normal and the failing path.
            if (cursor != null) {
                cursor.close();
            }
        }
        // The scan runs only when MediaStore yielded nothing, so the two sources are never mixed.
        if (pictures.isEmpty()) {
            File root = Environment.getExternalStorageDirectory();
            scan(new File(root, Environment.DIRECTORY_DCIM), 0);
            scan(new File(root, Environment.DIRECTORY_PICTURES), 0);
        }
    }

    /**
     * Walks dir recursively, adding image files to pictures.
     */
    private void scan(File dir, int depth) {
        File[] files = dir.listFiles();
        // The depth check follows listFiles, so directories from depth 0 to 4 are listed and a
        // folder at depth 5 returns at once; listFiles gives null for a missing or unreadable
        // directory.
        if (files == null || depth > 4) {
            return;
        }
        // Sorting by path gives the scanned pictures a stable order.
        Arrays.sort(files);
        for (File f : files) {
            // Lower-cased so that names ending in .JPG or .PNG match as well.
            String name = f.getName().toLowerCase();
            if (f.isDirectory()) {
                scan(f, depth + 1);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                pictures.add(f.getAbsolutePath());
            }
        }
    }

    private class PictureAdapter extends BaseAdapter {
        /**
         * The cell height is 110 density-independent units in pixels: at a density of 2.0 that is
         * 220 px.
         */
        private final int size = (int) (getResources().getDisplayMetrics().density * 110);

        @Override
        public int getCount() {
            return pictures.size();
        }

        @Override
        public Object getItem(int position) {
            return pictures.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled cell is reused as it is; a new cell is built only when convertView is
            // null.
            FrameLayout cell = (FrameLayout) convertView;
            if (cell == null) {
                cell = new FrameLayout(AlbumActivity.this);
                cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
                ImageView iv = new ImageView(AlbumActivity.this);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                iv.setBackgroundColor(Color.LTGRAY);
                cell.addView(iv, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                CheckBox tick = new CheckBox(AlbumActivity.this);
                // The tick cannot be clicked or focused, so a tap falls through to the grid's item
                // click and toggle stays the only thing that changes picked.
                tick.setClickable(false);
                tick.setFocusable(false);
                cell.addView(tick, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
            }
            String path = pictures.get(position);
            // Child 0 is the image and child 1 is the tick, following the order in which they were
            // added above.
            ImageView iv = (ImageView) cell.getChildAt(0);
            CheckBox tick = (CheckBox) cell.getChildAt(1);
            boolean checked = picked.contains(path);
            tick.setChecked(checked);
            // Ticked pictures are dimmed to 60% opacity.
            iv.setAlpha(checked ? 0.6f : 1f);
            // Glide loads the image into the reused ImageView, so a recycled cell shows the
            // picture for its new position.
            Glide.with(AlbumActivity.this).load(new File(path)).into(iv);
            return cell;
        }
    }
}
