/*
 * Binds GalleryLandingFragment's view fields by ID from a root view and routes clicks on the main
 * image to the fragment's onClick. It returns an Unbinder that removes that listener and nulls the
 * fields. findRequiredView fails when an ID is absent and uses the description string in its
 * message, and castView converts each view to its field's type. bind must run before the fragment
 * reads these fields, and the returned unbinder can be used only once.
 */
package com.alvefen.news.ui.gallery;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.alvefen.news.R;

public class GalleryLandingFragment$$ViewBinder<T extends GalleryLandingFragment>
    implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.gallery_main_image, "field 'galleryMainImage' and method 'onClick'");
    target.galleryMainImage = finder.castView(view, R.id.gallery_main_image, "field 'galleryMainImage'");
    // Kept so that unbind can remove the listener even though target.galleryMainImage is nulled
    // alongside it.
    unbinder.galleryMainImageView = view;
    // DebouncingOnClickListener drops a second click that arrives before the first one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title_text_view, "field 'titleTextView'");
    target.titleTextView = finder.castView(view, R.id.title_text_view, "field 'titleTextView'");
    view = finder.findRequiredView(source, R.id.caption_text_view, "field 'captionTextView'");
    target.captionTextView = finder.castView(view, R.id.caption_text_view, "field 'captionTextView'");
    view = finder.findRequiredView(source, R.id.updated_text_view, "field 'updatedTextView'");
    target.updatedTextView = finder.castView(view, R.id.updated_text_view, "field 'updatedTextView'");
    view = finder.findRequiredView(source, R.id.image_count_text_view, "field 'imageCountTextView'");
    target.imageCountTextView = finder.castView(view, R.id.image_count_text_view, "field 'imageCountTextView'");
    return unbinder;
  }

  /**
   * Overridable factory, so a subclass can supply its own unbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends GalleryLandingFragment> implements Unbinder {
    private T target;

    View galleryMainImageView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws; nulling target afterwards is what marks the bindings as cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Removes the click listener before nulling the fields it was bound with.
     */
    protected void unbind(T target) {
      galleryMainImageView.setOnClickListener(null);
      target.galleryMainImage = null;
      target.titleTextView = null;
      target.captionTextView = null;
      target.updatedTextView = null;
      target.imageCountTextView = null;
    }
  }
}
