/*
 * Binds the splash layout to typed view references. Each inflate variant loads the layout resource
 * without attaching it, optionally adds it to the parent itself, then passes the root to bind,
 * which looks up the one required image view and wraps it with the root in an immutable holder.
 */
package mo.gov.sport.galritor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import mo.gov.sport.galritor.R;

public final class SplashBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView dynamicSplashId;

  private SplashBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView dynamicSplashId) {
    this.rootView = rootView;
    this.dynamicSplashId = dynamicSplashId;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The layout is inflated with attachToParent false so that it can be added manually below;
    // when attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets a failed lookup break out to the shared error path, which reports the
    // resource name of the missing ID.
    missingId: {
      id = R.id.dynamicSplash_id;
      ImageView dynamicSplashId = rootView.findViewById(id);
      if (dynamicSplashId == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type throws
      // ClassCastException.
      return new SplashBinding((LinearLayout) rootView, dynamicSplashId);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
