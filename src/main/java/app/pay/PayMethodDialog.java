/*
 * Shows the offer layout, fills in the price of product 157 from the product list and keeps the
 * chosen pay type in payType. Tapping a method row selects it and swaps the two radio images. Pay
 * reports payType and close reports -1 to the listener given to show.
 */
package app.pay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.account.ProductListManager;
import app.editor.Drawables;
import app.model.PlatformInfo;
import app.res.IdRes;
import app.res.LayoutIds;
import app.ui2.Dismissible;

/**
 * The retention offer shown when the paywall is closed: the special-price plan 157 with a choice
 * of pay method. Buying reports the chosen pay type (1 Alipay, 2 WeChat); closing reports -1.
 */
public class PayMethodDialog extends Dismissible {
    public interface Listener {
        void onResult(int number);
    }

    private Listener resultListener;
    /**
     * WeChat (2) starts selected; onViewCreated applies it to the radio images.
     */
    private int payType = 2;
    private View rootView;

    public void show(FragmentActivity activity, Listener listener) {
        resultListener = listener;
        showDialog(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept because selectPayType looks up the radio images through it, so
        // selectPayType must run after this.
        rootView = inflater.inflate(LayoutIds.dialogPayMethod, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PlatformInfo offer = ProductListManager.getInstance().findItemById(157);
        TextView price = view.findViewById(IdRes.tvOfferPrice);
        // The price is cast to int, which drops any fraction: 19.9 shows as "¥19". Without the
        // product, the layout's own text stays.
        if (offer != null) price.setText("¥" + (int) offer.price);
        view.findViewById(IdRes.layoutOfferAlipay).setOnClickListener(v -> selectPayType(1));
        view.findViewById(IdRes.layoutOfferWechat).setOnClickListener(v -> selectPayType(2));
        view.findViewById(IdRes.btnOfferPay).setOnClickListener(v -> report(payType));
        view.findViewById(IdRes.btnOfferClose).setOnClickListener(v -> report(-1));
        selectPayType(payType);
    }

    private void selectPayType(int type) {
        payType = type;
        ((ImageView) rootView.findViewById(IdRes.ivOfferAlipay)).setImageResource(type == 1 ? Drawables.icRadioChecked : Drawables.icRadioUnchecked);
        ((ImageView) rootView.findViewById(IdRes.ivOfferWechat)).setImageResource(type == 2 ? Drawables.icRadioChecked : Drawables.icRadioUnchecked);
    }

    /**
     * Each tap calls the listener again; report does not dismiss the dialog itself.
     */
    private void report(int number) {
        if (resultListener != null) resultListener.onResult(number);
    }
}
