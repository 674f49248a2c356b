/*
 * Builds and maintains a MaterialButton's background as a stack of shape drawables, and keeps it
 * in step when shape, insets or stroke change. updateBackground creates the stack from the public
 * fields: a surface shape under a background shape, wrapped in an InsetDrawable and then in a
 * RippleDrawable whose mask is a third shape. It stores the outer drawable in layerBackground. The
 * getters walk that same structure back down, so they return null until updateBackground has run
 * and depend on its layer order. setShapeAppearanceModel either rebuilds the stack or patches the
 * existing layers, and both it and updateInsets keep the view's padding across a rebuild.
 */
package app.button;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.view.View;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.ripple.RippleDrawableCompat;
import com.google.android.material.ripple.RippleUtils;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.material.shape.Shapeable;
import com.daldelor.shvilla.R;

public class MaterialButtonHelper {

  /**
   * True on API 22 and below; there setShapeAppearanceModel rebuilds the whole background rather
   * than updating the existing shape layers.
   */
  public static final boolean usesLegacyInset = Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1;
  public static final boolean rippleSupported = true;

  public final MaterialButton button;
  public ShapeAppearanceModel shapeAppearance;

  public int insetTop;
  public int insetBottom;
  public int insetLeft;
  public int insetRight;
  public int elevation;
  public int strokeWidth;
  public int strokeWidthOuter;
  public PorterDuff.Mode iconTintMode;
  public ColorStateList backgroundTint;
  public ColorStateList strokeTint;
  public ColorStateList rippleColor;
  /**
   * Set by updateBackground to a white-tinted shape; getShapeDrawable returns it, so shape changes
   * also reach the ripple's mask.
   */
  public Drawable rippleMask;
  /**
   * Outermost drawable set as the button background; the getters below read every shape layer out
   * of it.
   */
  public LayerDrawable layerBackground;
  public boolean hasCustomShape;

  /**
   * When set, the surface layer is stroked with the theme's surface color instead of a transparent one.
   */
  public boolean useSurfaceColor = false;

  /**
   * When set, shape and inset changes do not rebuild the background.
   */
  public boolean isBackgroundLocked = false;
  public boolean hasPendingFlag = false;

  public MaterialButtonHelper(MaterialButton materialButton, ShapeAppearanceModel shapeAppearanceModel) {
    button = materialButton;
    shapeAppearance = shapeAppearanceModel;
  }

  /**
   * On the non-legacy path, while no background has been built the getters return null, so the
   * stored model only takes effect at the next updateBackground.
   */
  public void setShapeAppearanceModel(ShapeAppearanceModel shapeAppearanceModel) {
    shapeAppearance = shapeAppearanceModel;
    // setBackground can replace the view's padding with the new drawable's, so the relative
    // padding is read before the rebuild and written back after it.
    if (usesLegacyInset && !isBackgroundLocked) {
      int paddingStart = ViewCompat.getPaddingStart(button);
      int paddingTop = this.button.getPaddingTop();
      int paddingEnd = ViewCompat.getPaddingEnd(this.button);
      int paddingBottom = this.button.getPaddingBottom();
      updateBackground();
      ViewCompat.setPaddingRelative(this.button, paddingStart, paddingTop, paddingEnd, paddingBottom);
    } else {
      // Patches the existing layers in place: the background and surface shapes, then the ripple
      // mask returned by getShapeDrawable; invalidateSelf makes the first two redraw.
      if (getBackgroundShape() != null) {
        MaterialShapeDrawable backgroundShape = getBackgroundShape();
        backgroundShape.setShapeAppearanceModel(shapeAppearanceModel);
        backgroundShape.invalidateSelf();
      }
      if (getSurfaceShape() != null) {
        MaterialShapeDrawable surfaceShape = getSurfaceShape();
        surfaceShape.setShapeAppearanceModel(shapeAppearanceModel);
        surfaceShape.invalidateSelf();
      }
      if (getShapeDrawable() != null) {
        getShapeDrawable().setShapeAppearanceModel(shapeAppearanceModel);
      }
    }
  }

  /**
   * Padding is read before the fields change and before any rebuild, because setBackground may
   * overwrite it. Example: top padding 12 with old insetTop 6 and new 10 ends as 12 + 10 - 6 = 16,
   * so the padding grows by the same 4 as the inset.
   */
  public final void updateInsets(int newInsetTop, int newInsetBottom) {
    int paddingStart = ViewCompat.getPaddingStart(button);
    int paddingTop = this.button.getPaddingTop();
    int paddingEnd = ViewCompat.getPaddingEnd(this.button);
    int paddingBottom = this.button.getPaddingBottom();
    int oldInsetTop = this.insetTop,
        oldInsetBottom = this.insetBottom;

    this.insetTop = newInsetTop;
    this.insetBottom = newInsetBottom;

    // When locked, the new insets are still stored and the padding still shifts, but the drawable
    // keeps its old insets until the next rebuild.
    if (!isBackgroundLocked) {
      updateBackground();
    }
    ViewCompat.setPaddingRelative(
      this.button, paddingStart, paddingTop + newInsetTop - oldInsetTop, paddingEnd,
      paddingBottom + newInsetBottom - oldInsetBottom
    );
  }

  /**
   * Replaces every layer with new drawables built from the current fields, so anything set
   * directly on the old layers is dropped.
   */
  public final void updateBackground() {
    MaterialShapeDrawable backgroundShape = new MaterialShapeDrawable(shapeAppearance);
    backgroundShape.initializeElevationOverlay(button.getContext());
    DrawableCompat.setTintList(backgroundShape, backgroundTint);
    // When iconTintMode is non-null it becomes the tint mode of this background shape.
    if (iconTintMode != null) {
      DrawableCompat.setTintMode(backgroundShape, iconTintMode);
    }
    backgroundShape.setStroke(strokeWidth, strokeTint);

    // The surface shape is filled transparent and only adds its stroke, in the theme's
    // colorSurface or transparent depending on useSurfaceColor.
    MaterialShapeDrawable surfaceShape = new MaterialShapeDrawable(shapeAppearance);
    surfaceShape.setTint(Color.TRANSPARENT);

    surfaceShape.setStroke(strokeWidth,
      useSurfaceColor ? MaterialColors.getColor(button, R.attr.colorSurface) : Color.TRANSPARENT);
    if (rippleSupported) {
      rippleMask = new MaterialShapeDrawable(shapeAppearance);
      // Opaque white; a ripple mask is used only for its alpha.
      DrawableCompat.setTint(rippleMask, Color.WHITE);

      ColorStateList rippleColor = RippleUtils.sanitizeRippleDrawableColor(this.rippleColor);
      // Index 0 is drawn first, so the background shape is painted over the surface shape;
      // getShapeDrawableAt relies on this order (0 surface, 1 background).
      final Drawable[] layers = new Drawable[] { surfaceShape, backgroundShape };
      LayerDrawable layerDrawable = new LayerDrawable(layers);
      // The four inset fields shrink the drawn area inside the view bounds; the ripple wraps the
      // inset content, while its mask is passed to it without insets.
      InsetDrawable insetDrawable = new InsetDrawable(
        layerDrawable, insetLeft, insetTop, insetRight, insetBottom);
      RippleDrawable rippleDrawable = new RippleDrawable(rippleColor, insetDrawable, rippleMask);
      layerBackground = rippleDrawable;
      button.setBackground(rippleDrawable);
    } else {
      rippleMask = new RippleDrawableCompat(shapeAppearance);
      DrawableCompat.setTintList(rippleMask, RippleUtils.sanitizeRippleDrawableColor(rippleColor));
      final Drawable[] layers = new Drawable[] { surfaceShape, backgroundShape, rippleMask };
      layerBackground = new LayerDrawable(layers);
      InsetDrawable insetDrawable = new InsetDrawable(
        layerBackground, insetLeft, insetTop, insetRight, insetBottom);
      button.setBackground(insetDrawable);
    }

    // Reads the background shape back through the structure just built, which yields the same
    // object created above, and applies elevation to it.
    backgroundShape = getBackgroundShape();
    if (backgroundShape != null) {
      backgroundShape.setElevation(elevation);
    }
  }

  /**
   * Within the ripple built by updateBackground, layer 0 is the inset content and layer 1 is
   * rippleMask, so this returns the mask; fewer than two layers gives null.
   */
  public Shapeable getShapeDrawable() {
    if (layerBackground != null && layerBackground.getNumberOfLayers() > 1) {
      return (Shapeable) (
        layerBackground.getNumberOfLayers() > 2 ?
          layerBackground.getDrawable(2) : layerBackground.getDrawable(1));
    } else {
      return null;
    }
  }

  public MaterialShapeDrawable getBackgroundShape() {
    return getShapeDrawableAt(false);
  }

  /**
   * Unwraps the ripple, then the InsetDrawable, then the LayerDrawable; true picks index 0
   * (surface), false index 1 (background). The casts assume the structure built by
   * updateBackground.
   */
  public final MaterialShapeDrawable getShapeDrawableAt(boolean isSurfaceShape) {
    if (layerBackground != null && layerBackground.getNumberOfLayers() > 0) {
      if (rippleSupported) {
        InsetDrawable innerBack = (InsetDrawable) layerBackground.getDrawable(0);
        LayerDrawable rippleContent = (LayerDrawable) innerBack.getDrawable();
        return (MaterialShapeDrawable) rippleContent.getDrawable(isSurfaceShape ? 0 : 1);
      } else {
        return (MaterialShapeDrawable) layerBackground.getDrawable(isSurfaceShape ? 0 : 1);
      }
    } else {
      return null;
    }
  }

  public final MaterialShapeDrawable getSurfaceShape() {
    return getShapeDrawableAt(true);
  }

  /**
   * Re-applies stroke width and colors to the existing layers without rebuilding; the fill tint is
   * not touched. The surface stroke is refreshed only when the background shape exists.
   */
  public final void updateTintAndColor() {
    MaterialShapeDrawable backgroundShape = getBackgroundShape();
    MaterialShapeDrawable surfaceShape = getSurfaceShape();
    if (backgroundShape != null) {
      backgroundShape.setStroke(strokeWidth, strokeTint);
      if (surfaceShape != null) {
        surfaceShape.setStroke(strokeWidth,
          useSurfaceColor ? MaterialColors.getColor(button, R.attr.colorSurface) : Color.TRANSPARENT);
      }
    }
  }
}
