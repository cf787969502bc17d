/*
 * Feeds a RecyclerView with one row per DeviceApp. setApps copies the given list into the
 * adapter's own list and asks the view to redraw. The RecyclerView then takes the row count from
 * getItemCount, creates rows from the device_app_item layout and binds each position's name and
 * icon. Adding, removing or reordering items in the caller's list shows nothing until setApps is
 * called again.
 */
package landscape;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.swan.apps.landscapedevice.LandscapeDeviceForegroundView;

import java.util.ArrayList;
import java.util.List;

import app.resources.R;

/** Rows of the landscape app list: icon and name. */
public class DeviceAppAdapter extends RecyclerView.Adapter<DeviceAppAdapter.Row> {
    private final List<DeviceApp> apps = new ArrayList<>();

    /** Replaces the rows; null clears them. */
    public void setApps(List<DeviceApp> newApps) {
        apps.clear();
        if (newApps != null) {
            apps.addAll(newApps);
        }
        // Every row is redrawn on each replacement, since no finer change is known.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Row onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row to the parent itself.
        return new Row(LayoutInflater.from(parent.getContext()).inflate(R.layout.device_app_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Row row, int position) {
        DeviceApp app = apps.get(position);
        row.name.setText(app.getName());
        LandscapeDeviceForegroundView.loadImageOrPlaceholder(row.icon, app.getIconUrl());
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    static final class Row extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        Row(View view) {
            super(view);
            icon = view.findViewById(R.id.appItemIcon);
            name = view.findViewById(R.id.appItemName);
        }
    }
}
