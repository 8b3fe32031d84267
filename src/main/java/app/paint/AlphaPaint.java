package app.paint;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.os.LocaleList;

import androidx.core.math.MathUtils;

public class AlphaPaint extends Paint {

  public AlphaPaint() {
    super();
  }

  public AlphaPaint(int flags) {
    super(flags);
  }

  public AlphaPaint(PorterDuff.Mode mode) {
    super();
    setXfermode(new PorterDuffXfermode(mode));
  }

  public AlphaPaint(int flags, PorterDuff.Mode mode) {
    super(flags);
    setXfermode(new PorterDuffXfermode(mode));
  }

  @Override
  public void setAlpha(int a) {
    // From API 30 the value goes through Paint.setAlpha. Earlier versions write the value from
    // MathUtils.clamp into bits 24–31 of the color, replacing the old alpha and keeping RGB.
    if (Build.VERSION.SDK_INT >= 30) {
      super.setAlpha(MathUtils.clamp(a, 0, 255));
    } else {
      int color = getColor();
      color = color & 0x00FFFFFF | (MathUtils.clamp(a, 0, 255) << 24);
      setColor(color);
    }
  }

  /**
   * 忽略文本区域设置
   */
  @Override
  public void setTextLocales(LocaleList locales) {
    // Calls are dropped, so the paint keeps whatever locales it already has.
    return;
  }
}
