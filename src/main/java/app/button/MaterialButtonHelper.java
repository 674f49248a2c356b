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

import com.google.android.material.button.MaterialButton;
import com.daldelor.shvilla.R;

import j0.d0_2;
import j0.x;

import java.util.WeakHashMap;

import t5.b_2;

import v5.f_2;
import v5.i_2;
import v5.m;

/**
 * Builds and updates the button background as a stack: a surface shape under a fill shape, wrapped
 * in an InsetDrawable, then either a RippleDrawable over it or a plain LayerDrawable with the
 * ripple mask as a third layer.
 */
public class MaterialButtonHelper {

  /**
   * On API 22 and below, shape changes rebuild the whole background instead of updating the
   * existing drawables in place.
   */
  public static final boolean usesLegacyInset = Build.VERSION.SDK_INT <= 22;
  public static final boolean rippleSupported = true;

  public final MaterialButton button;
  public i_2 shapeAppearance;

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
  public Drawable rippleMask;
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

  public MaterialButtonHelper(MaterialButton materialButton, i_2 shapeAppearanceModel) {
    button = materialButton;
    shapeAppearance = shapeAppearanceModel;
  }

  public void setShapeAppearanceModel2(i_2 shapeAppearanceModel) {
    shapeAppearance = shapeAppearanceModel;
    if (usesLegacyInset && !isBackgroundLocked) {
      MaterialButton button = this.button;
      WeakHashMap<View, d0_2> weakHashMap = x.a;
      // Replacing the background can change the view's padding, so it is read first and written
      // back after the rebuild.
      int paddingStart = x.e_2.f(button);
      int paddingTop = this.button.getPaddingTop();
      int paddingEnd = x.e_2.e(this.button);
      int paddingBottom = this.button.getPaddingBottom();
      updateBackground();
      x.e_2.k(this.button, paddingStart, paddingTop, paddingEnd, paddingBottom);
    } else {
      // Otherwise the existing drawables get the new model and are invalidated so they redraw with
      // it.
      if (getBackgroundShape() != null) {
        f_2 materialShapeDrawable = getBackgroundShape();
        materialShapeDrawable.e.a = shapeAppearanceModel;
        materialShapeDrawable.invalidateSelf();
      }
      if (getSurfaceShape() != null) {
        f_2 surfaceShape = getSurfaceShape();
        surfaceShape.e.a = shapeAppearanceModel;
        surfaceShape.invalidateSelf();
      }
      // This is the layer holding the ripple mask, not the fill or surface shape.
      if (getShapeDrawable() != null) {
        getShapeDrawable().setShapeAppearanceModel(shapeAppearanceModel);
      }
    }
  }

  /**
   * Padding shifts by the inset change so the content keeps its place, e.g. top padding 10 with
   * inset 4 -> 6 becomes 12. The padding shifts even when the background is locked and not
   * rebuilt.
   */
  public final void updateInsets(int newInsetTop, int newInsetBottom) {
    MaterialButton button = this.button;
    WeakHashMap<View, d0_2> weakHashMap = x.a;
    int paddingStart = x.e_2.f(button);
    int paddingTop = this.button.getPaddingTop();
    int paddingEnd = x.e_2.e(this.button);
    int paddingBottom = this.button.getPaddingBottom();
    int oldInsetTop = this.insetTop,
        oldInsetBottom = this.insetBottom;

    this.insetTop = newInsetTop;
    this.insetBottom = newInsetBottom;

    if (!isBackgroundLocked) {
      updateBackground();
    }
    x.e_2.k(
      this.button, paddingStart, paddingTop + newInsetTop - oldInsetTop, paddingEnd,
      paddingBottom + newInsetBottom - oldInsetBottom
    );
  }

  /**
   * Each call makes new drawables and replaces rippleMask and layerBackground. The surface layer
   * must stay at index 0 and the fill layer at index 1, because getShapeDrawableAt reads them by
   * position.
   */
  public final void updateBackground() {
    f_2 materialShapeDrawable = new f_2(shapeAppearance);
    materialShapeDrawable.o(button.getContext());
    d0.a_2.b_2.h(materialShapeDrawable, backgroundTint);
    if (iconTintMode != null) {
      d0.a_2.b_2.i(materialShapeDrawable, iconTintMode);
    }
    materialShapeDrawable.t(strokeWidth, strokeTint);

    f_2 materialShapeDrawable2 = new f_2(shapeAppearance);
    materialShapeDrawable2.setTint(Color.TRANSPARENT);

    materialShapeDrawable2.s(strokeWidth,
      useSurfaceColor ? q4.a_2.q(button, R.attr.colorSurface) : Color.TRANSPARENT);
    if (rippleSupported) {
      rippleMask = new f_2(shapeAppearance);
      // -1 is opaque white; a ripple mask is used only for its alpha.
      d0.a_2.b_2.g(rippleMask, -1);

      ColorStateList rippleColor = b_2.a(this.rippleColor);
      final Drawable[] layers = new Drawable[] { materialShapeDrawable2, materialShapeDrawable };
      LayerDrawable layerDrawable = new LayerDrawable(layers);
      InsetDrawable insetDrawable = new InsetDrawable(
        layerDrawable, insetLeft, insetTop, insetRight, insetBottom);
      RippleDrawable rippleDrawable = new RippleDrawable(rippleColor, insetDrawable, rippleMask);
      // RippleDrawable is a LayerDrawable: layer 0 is the inset content, layer 1 is the mask.
      layerBackground = rippleDrawable;
      button.setInternalBackground(rippleDrawable);
    } else {
      rippleMask = new t5.a_2(shapeAppearance);
      d0.a_2.b_2.h(rippleMask, b_2.a(rippleColor));
      final Drawable[] layers = new Drawable[] { materialShapeDrawable2, materialShapeDrawable, rippleMask };
      layerBackground = new LayerDrawable(layers);
      InsetDrawable insetDrawable = new InsetDrawable(
        layerBackground, insetLeft, insetTop, insetRight, insetBottom);
      button.setInternalBackground(insetDrawable);
    }

    // Elevation is applied last because getBackgroundShape reads through the layerBackground set
    // above.
    materialShapeDrawable = getBackgroundShape();
    if (materialShapeDrawable != null) {
      materialShapeDrawable.p(elevation);
    }
  }

  public m getShapeDrawable() {
    // Ripple form has 2 layers (content, mask), fallback form has 3 (surface, fill, mask); either
    // way the mask is the last one.
    if (layerBackground != null && layerBackground.getNumberOfLayers() > 1) {
      return (m) (
        layerBackground.getNumberOfLayers() > 2 ?
          layerBackground.getDrawable(2) : layerBackground.getDrawable(1));
    } else {
      return null;
    }
  }

  public f_2 getBackgroundShape() {
    return getShapeDrawableAt(false);
  }

  /**
   * true returns layer 0 (surface), false returns layer 1 (fill). In ripple form it first unwraps
   * ripple -> inset -> layer list.
   */
  public final f_2 getShapeDrawableAt(boolean isSurfaceShape) {
    if (layerBackground != null && layerBackground.getNumberOfLayers() > 0) {
      if (rippleSupported) {
        InsetDrawable innerBack = (InsetDrawable) layerBackground.getDrawable(0);
        LayerDrawable rippleContent = (LayerDrawable) innerBack.getDrawable();
        return (f_2) rippleContent.getDrawable(isSurfaceShape ? 0 : 1);
      } else {
        return (f_2) layerBackground.getDrawable(isSurfaceShape ? 0 : 1);
      }
    } else {
      return null;
    }
  }

  public final f_2 getSurfaceShape() {
    return getShapeDrawableAt(true);
  }

  /**
   * The surface is only touched when the fill exists; both come from the same build.
   */
  public final void updateTintAndColor() {
    f_2 backgroundShape = getBackgroundShape();
    f_2 surfaceShape = getSurfaceShape();
    if (backgroundShape != null) {
      backgroundShape.t(strokeWidth, strokeTint);
      if (surfaceShape != null) {
        surfaceShape.s(strokeWidth,
          useSurfaceColor ? q4.a_2.q(button, R.attr.colorSurface) : Color.TRANSPARENT);
      }
    }
  }
}
