/*
 * Lets the user tick up to maxCount images, taken from the device's media store or a new camera
 * shot, and returns the ticked paths as the activity result. Three pieces of state are shared:
 * photos, the grid's list of paths; selectedPhotos, the ticked paths in tick order; and
 * cameraPath, the file a pending camera shot is written to. loadPhotos() fills photos on a worker
 * thread and merges the result on the UI thread. toggle() and onActivityResult() change the
 * selection, and each change ends with a grid refresh and updateDoneText(). The selection and
 * cameraPath are saved, so a recreated screen continues where it stopped.
 */
package com.wellano.chat.carfriend_bf.lib_common.photopicker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.wellano.chat.carfriend_bf.lib_common.R;

import java.io.File;
import java.util.ArrayList;

/**
 * 图片选择页：手机里的图片按时间倒序排成网格，第一格可拍照，最多选 maxCount 张
 */
public class PhotoPickerActivity extends Activity {
    private static final int REQUEST_TAKE_PHOTO = 1;
    private static final String STATE_CAMERA_PATH = "camera_path";

    /**
     * Always at least 1 after onCreate.
     */
    private int maxCount;
    private boolean showCamera;
    private final ArrayList<String> photos = new ArrayList<>();
    /**
     * onCreate replaces this with the list from the saved state or the intent when there is one;
     * the tick order is kept and returned as is.
     */
    private ArrayList<String> selectedPhotos = new ArrayList<>();
    /** File the camera app writes to; kept across a restart of this screen. */
    private String cameraPath;

    private TextView tvDone;
    private PhotoGridAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.__picker_activity_photo_picker);
        Intent intent = getIntent();
        // A missing extra means 9, and zero or a negative count becomes 1.
        maxCount = Math.max(1, intent.getIntExtra(PhotoPicker.EXTRA_MAX_COUNT, 9));
        showCamera = intent.getBooleanExtra(PhotoPicker.EXTRA_SHOW_CAMERA, true);
        ArrayList<String> selected;
        // After a restart the saved selection replaces the intent's, and only in that case is a
        // pending camera path restored.
        if (savedInstanceState != null) {
            selected = savedInstanceState.getStringArrayList(PhotoPicker.KEY_SELECTED_PHOTOS);
            cameraPath = savedInstanceState.getString(STATE_CAMERA_PATH);
        } else {
            selected = intent.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
        }
        if (selected != null) {
            selectedPhotos = selected;
        }

        findViewById(R.id.picker_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvDone = (TextView) findViewById(R.id.picker_done);
        tvDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnSelected();
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.picker_recycler);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new PhotoGridAdapter();
        recyclerView.setAdapter(adapter);
        // Runs before the photos load, so the count of preselected photos shows at once.
        updateDoneText();
        loadPhotos();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList(PhotoPicker.KEY_SELECTED_PHOTOS, selectedPhotos);
        outState.putString(STATE_CAMERA_PATH, cameraPath);
    }

    /**
     * Reads the paths of the device's images, newest first, off the main thread.
     */
    private void loadPhotos() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<String> found = new ArrayList<>();
                Cursor cursor = null;
                try {
                    // Only JPEG and PNG entries are requested, newest added first; the DATA column
                    // holds the file path.
                    cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Images.Media.DATA},
                            MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
                            new String[]{"image/jpeg", "image/png"},
                            MediaStore.Images.Media.DATE_ADDED + " DESC");
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            String path = cursor.getString(0);
                            // Entries whose file is gone from disk are skipped.
                            if (path != null && new File(path).exists()) {
                                found.add(path);
                            }
                        }
                    }
                } catch (SecurityException e) {
                    // Without the storage permission the grid shows only the camera tile.
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Nothing is merged into a screen that is already closing.
                        if (isFinishing()) {
                            return;
                        }
                        // A photo taken before the list arrived stays in front, and so do chosen
                        // photos the media store does not list (earlier camera shots).
                        found.removeAll(photos);
                        photos.addAll(found);
                        for (int i = selectedPhotos.size() - 1; i >= 0; i--) {
                            String path = selectedPhotos.get(i);
                            if (!photos.contains(path)) {
                                photos.add(0, path);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    private void updateDoneText() {
        // Example: two ticks with maxCount 9 read 完成(2/9); with no ticks the button is disabled,
        // so it cannot return an empty list.
        tvDone.setText("完成(" + selectedPhotos.size() + "/" + maxCount + ")");
        tvDone.setEnabled(selectedPhotos.size() > 0);
    }

    private void toggle(String path) {
        // Tapping a ticked path unticks it, and with maxCount 1 a tap replaces the one choice.
        // Once the limit is reached, a toast shows and nothing changes, e.g. on a fourth tap with
        // maxCount 3.
        if (selectedPhotos.contains(path)) {
            selectedPhotos.remove(path);
        } else if (maxCount == 1) {
            selectedPhotos.clear();
            selectedPhotos.add(path);
        } else if (selectedPhotos.size() >= maxCount) {
            Toast.makeText(this, "最多只能选择" + maxCount + "张图片", Toast.LENGTH_SHORT).show();
            return;
        } else {
            selectedPhotos.add(path);
        }
        // Redrawing rebinds every tile, which refreshes the tick and dim state from
        // selectedPhotos.
        adapter.notifyDataSetChanged();
        updateDoneText();
    }

    private void returnSelected() {
        Intent data = new Intent();
        // The list is returned in tick order. Leaving by back calls finish() without a result, so
        // the caller gets RESULT_CANCELED.
        data.putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, selectedPhotos);
        setResult(RESULT_OK, data);
        finish();
    }

    private void takePhoto() {
        // Uses app-specific external storage first, with a Pictures folder under internal files as
        // the fallback.
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(getFilesDir(), "Pictures");
        }
        if (!dir.exists() && !dir.mkdirs()) {
            Toast.makeText(this, "无法保存照片", Toast.LENGTH_SHORT).show();
            return;
        }
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        // The authority must match a FileProvider declared in the manifest whose paths cover dir,
        // or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The grant flags let the camera app write the photo through the content URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivityForResult(intent, REQUEST_TAKE_PHOTO);
            // Set only once the camera app has started, so a failed launch leaves no path waiting
            // for a result.
            cameraPath = file.getAbsolutePath();
        } catch (ActivityNotFoundException | SecurityException e) {
            Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, and results with no pending shot, are ignored here.
        if (requestCode != REQUEST_TAKE_PHOTO || cameraPath == null) {
            return;
        }
        File file = new File(cameraPath);
        // A cancelled or empty shot is removed from disk. Clearing cameraPath in both branches
        // keeps a later result from reusing it.
        if (resultCode != RESULT_OK || !file.exists() || file.length() == 0) {
            file.delete();
            cameraPath = null;
            return;
        }
        String path = cameraPath;
        cameraPath = null;
        // The shot goes to the front of the grid, even before the media store list has arrived.
        photos.add(0, path);
        // A one-photo pick ends with the photo just taken.
        if (maxCount == 1) {
            selectedPhotos.clear();
            selectedPhotos.add(path);
            returnSelected();
            return;
        }
        // When the limit is reached, the shot is shown but not ticked, e.g. a tenth photo with
        // maxCount 9.
        if (selectedPhotos.size() < maxCount) {
            selectedPhotos.add(path);
        }
        adapter.notifyDataSetChanged();
        updateDoneText();
    }

    private class PhotoGridAdapter extends RecyclerView.Adapter<PhotoGridAdapter.Holder> {
        private static final int TYPE_CAMERA = 0;
        private static final int TYPE_PHOTO = 1;

        @Override
        public int getItemViewType(int position) {
            // Only the first cell is the camera tile, and only when showCamera is set.
            return showCamera && position == 0 ? TYPE_CAMERA : TYPE_PHOTO;
        }

        @Override
        public int getItemCount() {
            return photos.size() + (showCamera ? 1 : 0);
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            int layout = viewType == TYPE_CAMERA ? R.layout.__picker_item_camera : R.layout.__picker_item_photo;
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            if (getItemViewType(position) == TYPE_CAMERA) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        takePhoto();
                    }
                });
                return;
            }
            // With the camera tile, grid position p shows photos[p - 1], e.g. position 3 shows
            // photos[2]; without the tile the positions match.
            final String path = photos.get(showCamera ? position - 1 : position);
            String uri = Uri.decode(Uri.fromFile(new File(path)).toString());
            ImageLoader.getInstance().displayImage(uri, holder.ivPhoto);
            // Ticked tiles get the selected state on their check view and show the image at 60%
            // opacity.
            boolean selected = selectedPhotos.contains(path);
            holder.vSelected.setSelected(selected);
            holder.ivPhoto.setAlpha(selected ? 0.6F : 1F);
            // A new listener is bound each time because a recycled holder may now show another
            // path.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(path);
                }
            });
        }

        class Holder extends RecyclerView.ViewHolder {
            ImageView ivPhoto;
            ImageView vSelected;

            Holder(View itemView) {
                super(itemView);
                ivPhoto = (ImageView) itemView.findViewById(R.id.iv_photo);
                vSelected = (ImageView) itemView.findViewById(R.id.v_selected);
            }
        }
    }
}
