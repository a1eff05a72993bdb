/*
 * ButterKnife binding that looks up each ShopFragment view by resource id when it is constructed
 * and assigns it to the matching field. Each lookup throws if the view is missing or has the wrong
 * type, so the layout must contain every id. unbind clears all fields and the stored target. A
 * second unbind call throws, because target is already null.
 */
package ir.zallanex.piping24.shop.view.ui;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.zallanex.piping24.R;

public class ShopFragment_ViewBinding implements Unbinder {
  private ShopFragment target;

  public ShopFragment_ViewBinding(ShopFragment target, View source) {
    this.target = target;

    target.imageSlider = Utils.findRequiredViewAsType(source, R.id.vp_images, "field 'imageSlider'", ViewPager.class);
    target.tabDots = Utils.findRequiredViewAsType(source, R.id.tabDots, "field 'tabDots'", TabLayout.class);
    target.imgPlaceholder = Utils.findRequiredViewAsType(source, R.id.img_placeholder, "field 'imgPlaceholder'", AppCompatImageView.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", TextView.class);
    target.txtOwner = Utils.findRequiredViewAsType(source, R.id.txt_owner, "field 'txtOwner'", TextView.class);
    target.txtAddress = Utils.findRequiredViewAsType(source, R.id.txt_address, "field 'txtAddress'", TextView.class);
    target.txtDescription = Utils.findRequiredViewAsType(source, R.id.txt_description, "field 'txtDescription'", TextView.class);
    // The location button field is bound to the btn_address id.
    target.btnLocation = Utils.findRequiredViewAsType(source, R.id.btn_address, "field 'btnLocation'", ImageButton.class);
    target.layoutProducts = Utils.findRequiredViewAsType(source, R.id.layout_products, "field 'layoutProducts'", LinearLayout.class);
    target.layoutPhoneNumbers = Utils.findRequiredViewAsType(source, R.id.layout_phone_numbers, "field 'layoutPhoneNumbers'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ShopFragment target = this.target;
    // Guards against double unbinding; the first call nulls target below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the destroyed view hierarchy be released while the fragment lives
    // on.
    target.imageSlider = null;
    target.tabDots = null;
    target.imgPlaceholder = null;
    target.txtName = null;
    target.txtOwner = null;
    target.txtAddress = null;
    target.txtDescription = null;
    target.btnLocation = null;
    target.layoutProducts = null;
    target.layoutPhoneNumbers = null;
  }
}
