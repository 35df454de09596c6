/*
 * Shows the given ad list in a RootAdsViewPager inside a popup styled by dialog_style. The pager's
 * click listener turns the tapped page into a jump through JumpHandler. Both a tap and the close
 * button dismiss the popup.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;

import adapter.AdsPagerAdapter;

import com.prisavan.bean.ADMData;
import com.prisavan.bean.JumpParam;
import com.prisavan.utils.JumpHandler;
import com.prisavan.view.RootAdsViewPager;
import com.tfking_meconomist.R;

import java.util.List;

import converter.BannerConverter;

/**
 * The page ad popup: the ads in a pager and a close button; a tap on an ad jumps there and closes
 * the popup.
 */
public class AdDialog extends Dialog {
    public AdDialog(Context context, final List<ADMData.ListBean> ads) {
        super(context, R.style.dialog_style);
        setContentView(R.layout.dialog_ad);
        RootAdsViewPager pager = findViewById(R.id.ad_pager);
        AdsPagerAdapter adapter = new AdsPagerAdapter();
        pager.setAdapter(adapter);
        adapter.setData(ads);
        pager.setOnRootAdsPagerItemClickListener(index -> {
            // The modulo maps a page index back into the list; for example, index 5 with two ads
            // gives entry 1. The jump is started before dismiss.
            JumpHandler.getInstance().jump(getContext(), new JumpParam(BannerConverter.convert(ads.get(index % ads.size()))));
            dismiss();
        });
        findViewById(R.id.ad_close).setOnClickListener(v -> dismiss());
    }
}
