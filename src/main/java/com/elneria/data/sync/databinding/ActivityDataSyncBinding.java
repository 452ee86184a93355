package com.elneria.data.sync.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elneria.common.R;

/**
 * Binding for R.layout.activity_data_sync: a LinearLayout with three buttons and a text view.
 */
public final class ActivityDataSyncBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button forceSync;

  @NonNull
  public final Button readData;

  @NonNull
  public final TextView showData;

  @NonNull
  public final Button unforceSync;

  private ActivityDataSyncBinding(@NonNull LinearLayout rootView, @NonNull Button forceSync,
      @NonNull Button readData, @NonNull TextView showData, @NonNull Button unforceSync) {
    this.rootView = rootView;
    this.forceSync = forceSync;
    this.readData = readData;
    this.showData = showData;
    this.unforceSync = unforceSync;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDataSyncBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDataSyncBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_data_sync, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDataSyncBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.force_sync;
      Button forceSync = ViewBindings.findChildViewById(rootView, id);
      if (forceSync == null) {
        break missingId;
      }

      id = R.id.read_data;
      Button readData = ViewBindings.findChildViewById(rootView, id);
      if (readData == null) {
        break missingId;
      }

      id = R.id.show_data;
      TextView showData = ViewBindings.findChildViewById(rootView, id);
      if (showData == null) {
        break missingId;
      }

      id = R.id.unforce_sync;
      Button unforceSync = ViewBindings.findChildViewById(rootView, id);
      if (unforceSync == null) {
        break missingId;
      }

      return new ActivityDataSyncBinding((LinearLayout) rootView, forceSync, readData, showData,
          unforceSync);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
