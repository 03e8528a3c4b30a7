/*
 * Shows three collection pages (brand, jewelry, article) in a ViewPager, with a RadioGroup of tabs
 * above it and a triangle indicator that slides under the selected tab. A tab tap moves the pager.
 * The pager's page-selected callback then checks the matching radio button, slides the triangle
 * and relabels the edit button, so taps and swipes end on the same path. The pageLock flag stops
 * the radio callback from moving the pager again while the page callback is checking a button.
 * tabsIdIndex translates between page index and radio id, and fragments holds the page objects
 * shared by the adapter and the edit button.
 */
package cn.com.calrizo.bride;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.com.calrizo.bride.adapter.CollectionFragmentAdapter;
import cn.com.calrizo.bride.fragment.CollectionArticleFragment;
import cn.com.calrizo.bride.fragment.CollectionBrandFragment;
import cn.com.calrizo.bride.fragment.CollectionFragment;
import cn.com.calrizo.bride.fragment.CollectionJewelryFragment;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class CollectionActivity extends FragmentActivity {

    // 存储Fragment
    private HashMap<Integer, CollectionFragment> fragments;

    private ViewPager viewPager;
    private RadioGroup tabTitle;
    private RadioButton tab_brand, tab_jewelry, tab_article;

    private Button editBtn, btn_back;

    // 三角状指示器
    private ImageView triangle;

    // 当前与最终位置
    private int fromLeft, toLeft;

    // viewPaper适配器
    private CollectionFragmentAdapter viewPagerAdapter;

    // 将索引与id对应
    private HashMap<Integer, Integer> tabsIdIndex;

    // 当前索引
    private int currentTabIndex = 1;

    // viewPager页面改变监听器
    private ViewPager.OnPageChangeListener onPageChangeListener;

    // 按钮页面改变监听器
    private RadioGroup.OnCheckedChangeListener onCheckedChangeListener;

    /**
     * False only while onPageSelected is checking a radio button, so the resulting
     * onCheckedChanged does not call setCurrentItem back into the pager; true the rest of the
     * time, so user taps do move the pager.
     */
    private boolean pageLock;

    /**
     * Reports the resume to Umeng analytics; paired with the onPause call below.
     */
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.collection);
        this.tabsIdIndex = new HashMap<Integer, Integer>();
        this.fragments = new HashMap<Integer, CollectionFragment>();
        this.onPageChangeListener = new FragmentOnPageChangeListener();
        this.onCheckedChangeListener = new RadioGroupOnCheckedChangeListener();
        this.pageLock = true;

        // Views must be found before setListener uses them, fragments must exist before the
        // adapter is built, and the index map must be filled before any tab or page callback can
        // run.
        initView(); // 初始化View
        initFragment(); // 加载Fragment
        initTabIdIndex();
        setListener();
        // An offset of 0 is the triangle's untranslated position, taken as the spot for the
        // starting page, index 1 (currentTabIndex's initial value); every later offset is relative
        // to it.
        this.fromLeft = 0;
        this.viewPagerAdapter = new CollectionFragmentAdapter(
                getSupportFragmentManager(), this.fragments);
        this.viewPager.setAdapter(this.viewPagerAdapter);
        // Opens on page 1, which matches currentTabIndex's initial value, so the first tabsChanges
        // delta is counted from the right tab.
        this.viewPager.setCurrentItem(currentTabIndex);
    }

    private void setListener() {
        this.viewPager.setOnPageChangeListener(this.onPageChangeListener);
        this.tabTitle.setOnCheckedChangeListener(this.onCheckedChangeListener);
        this.editBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the visible page's mode, then labels the button from the fragment's new
                // state: edit text when it is back in default mode, cancel text otherwise.
                CollectionFragment fragment = fragments.get(currentTabIndex);
                fragment.changeModel();
                if (fragment.isDefault()) {
                    editBtn.setText(getResources().getString(R.string.btn_text_edit));
                } else {
                    editBtn.setText(getResources().getString(R.string.btn_text_cancel));
                }
            }
        });
        this.btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        this.viewPager = (ViewPager) findViewById(R.id.fragment_container);
        this.triangle = (ImageView) this.findViewById(R.id.selected_triangle);
        this.tabTitle = (RadioGroup) this.findViewById(R.id.tabTitle);
        this.tab_brand = (RadioButton) this.findViewById(R.id.tab_brand);
        this.tab_jewelry = (RadioButton) this.findViewById(R.id.tab_jewelry);
        this.tab_article = (RadioButton) this.findViewById(R.id.tab_article);
        this.editBtn = (Button) this.findViewById(R.id.editBtn);
        this.btn_back = (Button) this.findViewById(R.id.btn_back);
    }

    /**
     * 初始化索引和id对应几个的关系
     */
    private void initTabIdIndex() {
        // Both directions share one map: keys 0–2 map to radio ids and the radio ids map back to
        // 0–2, which relies on no tab id being 0, 1 or 2.
        this.tabsIdIndex.put(0, R.id.tab_brand);
        this.tabsIdIndex.put(1, R.id.tab_jewelry);
        this.tabsIdIndex.put(2, R.id.tab_article);

        this.tabsIdIndex.put(R.id.tab_brand, 0);
        this.tabsIdIndex.put(R.id.tab_jewelry, 1);
        this.tabsIdIndex.put(R.id.tab_article, 2);
    }

    /**
     * 标签改变
     */
    private void tabsChanges(int toBeCheckedIndex) {
        // The brand tab's width is used as the step for every tab, so all three tabs are assumed
        // equally wide. Example with width 120: moving from index 1 to 2 gives toLeft = 0 +
        // (2-1)*120 = 120; moving on to 0 gives toLeft = 120 + (0-2)*120 = -120.
        final int tabWidth = this.tab_brand.getWidth();
        this.toLeft = this.fromLeft + ((toBeCheckedIndex - this.currentTabIndex) * tabWidth);
        this.currentTabIndex = toBeCheckedIndex;

        TranslateAnimation animation = new TranslateAnimation(this.fromLeft, this.toLeft, 0, 0);
        animation.setDuration(400);
        // setFillAfter keeps the triangle at toLeft once the animation ends, which is why the next
        // animation can start from fromLeft set to this toLeft.
        animation.setFillAfter(true);
        animation.setFillBefore(true);
        this.triangle.startAnimation(animation);
        this.fromLeft = this.toLeft;
    }

    /**
     * 加载fragment内容
     */
    private void initFragment() {
        // Keys are the page indexes shared with the adapter, tabsIdIndex and currentTabIndex.
        this.fragments.put(0, new CollectionBrandFragment(this));
        this.fragments.put(1, new CollectionJewelryFragment(this));
        this.fragments.put(2, new CollectionArticleFragment(this));
    }

    // 监听器
    class FragmentOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int index) {
            // check() triggers onCheckedChanged; with pageLock false, that callback only looks up
            // the index and returns.
            int checkId = tabsIdIndex.get(index);
            pageLock = false;
            tabTitle.check(checkId);
            pageLock = true;
            // tabsChanges updates currentTabIndex, so the lookup below reads the newly selected
            // page and the edit label shows that page's own mode.
            tabsChanges(index);
            CollectionFragment fragment = fragments.get(currentTabIndex);
            if (fragment.isDefault()) {
                editBtn.setText(getResources().getString(R.string.btn_text_edit));
            } else {
                editBtn.setText(getResources().getString(R.string.btn_text_cancel));
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

    }

    // 监听器
    class RadioGroupOnCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // A user tap arrives here with pageLock true and moves the pager, whose onPageSelected
            // then slides the triangle; this callback never moves the triangle itself.
            int checkedIndex = tabsIdIndex.get(checkedId);
            if (pageLock)
                viewPager.setCurrentItem(checkedIndex);
        }

    }

}
