/*
 * Part of the ImageSelector stand-in (com.donkingliang.imageselector), written from this app's
 * callers: lists the image files under the shared Pictures and DCIM folders (newest first) and,
 * as its first row, the system picker (ACTION_GET_CONTENT, the picked image is copied into the
 * cache folder). The chosen file's path is returned in "select_result", with "is_camera_image"
 * false. Manifest: <activity android:name="com.donkingliang.imageselector.ImageSelectorActivity"/>
 */
package com.donkingliang.imageselector;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Unlike the library's selector, which shows an image grid with camera, preview and multiple
 * choice, this stub lists text rows of file names. They come from a direct folder scan that stops
 * at 500 files and goes at most three folder levels deep, skipping folders whose names start with
 * a dot.
 */
public class ImageSelectorActivity extends Activity {
    private static final int PICK_REQUEST = 1;
    private static final int MAX_FILES = 500;
    private final List<File> images = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择图片");
        findImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), 0);
        findImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), 0);
        Collections.sort(images, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        List<String> rows = new ArrayList<>();
        rows.add("从相册选择…");
        for (File f : images) rows.add(f.getParentFile().getName() + "/" + f.getName());
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (position > 0) finishWith(images.get(position - 1).getAbsolutePath());
            else startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                    .addCategory(Intent.CATEGORY_OPENABLE), PICK_REQUEST);
        });
        setContentView(list);
    }

    private void findImages(File dir, int depth) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            if (images.size() >= MAX_FILES) return;
            if (f.isDirectory()) {
                if (depth < 3 && !f.getName().startsWith(".")) findImages(f, depth + 1);
            } else if (f.getName().toLowerCase(Locale.ROOT).matches(".*\\.(jpe?g|png|webp|gif|bmp)")) {
                images.add(f);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_REQUEST || resultCode != RESULT_OK || data == null || data.getData() == null) return;
        String path = copyToCache(data.getData());
        if (path != null) finishWith(path);
    }

    private String copyToCache(Uri uri) {
        File dir = new File(getCacheDir(), "image_selector");
        String type = getContentResolver().getType(uri);
        String ext = type != null && type.startsWith("image/") ? type.substring(6) : "img";
        File out = new File(dir, "picked_" + System.currentTimeMillis() + "." + ext);
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            if (in == null || (!dir.isDirectory() && !dir.mkdirs())) return null;
            try (OutputStream os = new FileOutputStream(out)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) os.write(buffer, 0, n);
            }
            return out.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }

    private void finishWith(String path) {
        ArrayList<String> result = new ArrayList<>();
        result.add(path);
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("select_result", result)
                .putExtra("is_camera_image", false));
        finish();
    }
}
