/*
 * Follows the factory and local-service screens opened from home menu entries 3 and 4. The factory
 * test selects each TabLayout tab, checks the matching FactoryFragment list, and checks that a row
 * opens FactoryDetailActivity. The local test first simulates a device location, then walks the
 * vendor list, the vendor's product and details tabs, the product's buy intent, and the
 * map-navigation popup. That popup only starts navigation once the map app is installed, and its
 * intent carries the device and vendor coordinates.
 */
package com.quarevel.yx.browse;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.quarevel.yx.R;
import com.quarevel.yx.mvp.model.bean.HomeProduct;
import com.quarevel.yx.mvp.model.bean.VendorBody;
import com.quarevel.yx.ui.activity.FactoryActivity;
import com.quarevel.yx.ui.activity.FactoryDetailActivity;
import com.quarevel.yx.ui.activity.LocalActivity;
import com.quarevel.yx.ui.activity.LocalDetailActivity;
import com.quarevel.yx.ui.activity.MainActivity;
import com.quarevel.yx.ui.fragment.FactoryFragment;
import com.quarevel.yx.ui.fragment.LocalDetailFragment;
import com.quarevel.yx.ui.fragment.LocalDetailSFragment;
import com.quarevel.yx.ui.fragment.LocalFragment;

import org.junit.Test;

import java.util.Collections;

import cn.bingoogolapple.bgabanner.BGABanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Factory direct sale [13] and local services [14], both opened from the home menu. */
public class ShopsTest extends BrowseTest {

    /**
     * getTabAt returns null for an index past the last tab, so such a call throws here.
     */
    private static String tab(TabLayout tabs, int i) {
        return tabs.getTabAt(i).getText().toString();
    }

    @Test
    public void factoryTabsShowTheirProductsWhichOpenTheDetail() {
        MainActivity main = main();
        row(menu(main), 3).performClick();
        FactoryActivity factory = follow(main, FactoryActivity.class);
        TabLayout tabs = factory.findViewById(R.id.tabLayout);
        waitFor("tabs", () -> tabs.getTabCount() == 2);
        assertEquals("粮油", tab(tabs, 0));
        assertEquals("日化", tab(tabs, 1));
        // Index 0 picks the first tab's fragment, just as index 1 does for the second tab below.
        RecyclerView grain = waitRows("粮油", fragmentView(factory, FactoryFragment.class, 0).findViewById(R.id.recyclerView), 1);
        assertEquals(Collections.singletonList("五常大米 5kg 工厂直供"), names(grain));
        tabs.getTabAt(1).select();
        RecyclerView daily = waitRows("日化", fragmentView(factory, FactoryFragment.class, 1).findViewById(R.id.recyclerView), 1);
        assertEquals(Collections.singletonList("浓缩洗衣液 3kg"), names(daily));
        row(daily, 0).performClick();
        Intent detail = next(factory);
        assertEquals("FactoryDetailActivity", screen(detail));
        assertEquals("GC4002", product(detail).getProductId());
    }

    @Test
    public void localVendorsShowTheirDistanceFromTheDeviceAndOpenTheirDetailWithProductsAndNavigation() {
        login();
        MainActivity main = main();
        // The location is simulated before LocalActivity opens, so vendor distances are measured
        // from this point.
        Location device = new Location(LocationManager.GPS_PROVIDER);
        device.setLatitude(39.9087);
        device.setLongitude(116.3975);
        shadowOf(context().getSystemService(LocationManager.class)).simulateLocation(device);
        row(menu(main), 4).performClick();
        LocalActivity local = follow(main, LocalActivity.class);
        waitFor("banner", () -> ((BGABanner) local.findViewById(R.id.banner)).getItemCount() == 1);
        TabLayout tabs = local.findViewById(R.id.tabLayout);
        waitFor("tabs", () -> tabs.getTabCount() == 3);
        assertEquals("美食", tab(tabs, 0));
        RecyclerView vendors = waitRows("美食", fragmentView(local, LocalFragment.class, 0).findViewById(R.id.recyclerView), 2);
        assertEquals("老北京火锅", ((VendorBody) data(vendors).get(0)).getVendorName());
        assertEquals("上海本帮菜馆", ((VendorBody) data(vendors).get(1)).getVendorName());
        // 897m is roughly the distance from the simulated point to this vendor at 39.9151,
        // 116.4039, the destination used for navigation below.
        assertEquals("897m", text(row(vendors, 0), R.id.tv_volume));
        row(vendors, 0).performClick();
        LocalDetailActivity vendor = follow(local, LocalDetailActivity.class);
        assertEquals("老北京火锅", text(vendor, R.id.tv_vendorName));
        TabLayout vendorTabs = vendor.findViewById(R.id.tabLayout);
        waitFor("vendor tabs", () -> vendorTabs.getTabCount() == 2);
        assertEquals("商品", tab(vendorTabs, 0));
        assertEquals("商家详情", tab(vendorTabs, 1));

        RecyclerView products = waitRows("products", fragmentView(vendor, LocalDetailFragment.class).findViewById(R.id.recyclerView), 1);
        assertEquals(Collections.singletonList("老北京铜锅涮肉 双人套餐"), names(products));
        row(products, 0).performClick();
        // A local product reuses FactoryDetailActivity, but buying it opens
        // SubmitLocalOrderActivity.
        FactoryDetailActivity detail = follow(vendor, FactoryDetailActivity.class);
        waitFor("specs", () -> text(detail, R.id.tv_space).equals("双人套餐"));
        detail.findViewById(R.id.bt_buy).performClick();
        Intent order = next(detail);
        assertEquals("SubmitLocalOrderActivity", screen(order));
        assertEquals("BD5001", ((HomeProduct) order.getSerializableExtra("homeProduct")).getProductId());

        vendorTabs.getTabAt(1).select();
        View details = fragmentView(vendor, LocalDetailSFragment.class);
        assertEquals("东城区王府井大街1号", text(details, R.id.tv_addr));
        waitForPictures(details);
        details.findViewById(R.id.ll_addr).performClick();
        popup(vendor, R.id.bt_gd).performClick();
        // The map app is not installed yet, so the button only toasts.
        assertEquals("请安装高德地图后导航", toast());
        PackageInfo gaode = new PackageInfo();
        gaode.packageName = "com.autonavi.minimap";
        gaode.applicationInfo = new ApplicationInfo();
        gaode.applicationInfo.packageName = gaode.packageName;
        // Registers the map app's package with Robolectric's package manager so that the second
        // tap finds it.
        shadowOf(context().getPackageManager()).installPackage(gaode);
        details.findViewById(R.id.ll_addr).performClick();
        popup(vendor, R.id.bt_gd).performClick();
        Intent navigation = next(vendor);
        assertEquals("com.autonavi.minimap", navigation.getPackage());
        // slat and slon hold the device's position, and dlat and dlon hold the vendor's.
        assertTrue(navigation.getDataString(), navigation.getDataString().contains("&slat=39.9087&slon=116.3975"));
        assertTrue(navigation.getDataString(), navigation.getDataString().contains("&dlat=39.9151&dlon=116.4039"));
    }
}
