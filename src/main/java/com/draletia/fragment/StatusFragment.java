/*
 * Lists the .jpg and .mp4 files of one folder under external storage once, when the view is
 * created, and hands them to WhatsAppVideosAdaptor for the grid. Nothing scans again later, so new
 * files appear only when the view is recreated.
 */
package com.draletia.fragment;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draletia.R;
import com.draletia.adapter.WhatsAppVideosAdaptor;
import com.draletia.model.ModelStatus;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The status saver: the pictures and videos in WhatsApp's statuses folder, in a two-column grid.
 */
public class StatusFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_status, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerview_status);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));

        ArrayList<ModelStatus> statuses = new ArrayList<>();
        File[] files = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses").listFiles();
        // listFiles returns null when the folder is missing or unreadable; the grid is then simply
        // empty.
        if (files != null) {
            // Sorts by path, which within one folder means by file name.
            Arrays.sort(files);
            for (File file : files) {
                if (file.getName().endsWith(".jpg") || file.getName().endsWith(".mp4")) {
                    // Type 0 marks each entry as a WhatsApp status.
                    statuses.add(new ModelStatus(file.getAbsolutePath(), 0));
                }
            }
        }
        recyclerView.setAdapter(new WhatsAppVideosAdaptor(getActivity(), statuses));
        return view;
    }
}
