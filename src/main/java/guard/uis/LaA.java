/*
 * Shows a language picker with eight fixed entries built by updateList, marking the one
 * LanguagePrefs reports as selected. Tapping an entry stores the selection, applies the locale and
 * rebuilds the list. OK applies the locale again, finishes with RESULT_OK, and then either returns
 * to the caller on first run or relaunches HoA as the only screen. start and startForResult differ
 * only in how the screen is opened and in the static fromSplash flag they set.
 */
package guard.uis;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soldevex.odvpn.R;

import app.prefs.AppPrefs;

import strings.StringDecoder;

import app.ads.BannerAdManager;

import app.state.Language;

import model.LanguageItem;
import app.prefs.LanguagePrefs;

import helper.ActivityHelper;

import util.CountryNameResolver;

import java.util.ArrayList;
import java.util.List;

import soldevex.od.adapter.BaseListAdapter;
import soldevex.od.adapter.LanguageAdapter;
import soldevex.od.base.BaseActivity;

public class LaA extends BaseActivity {


    /**
     * Created with an empty list; updateList supplies its data.
     */
    LanguageAdapter adapter;
    BannerAdManager admobBanner;

    protected RecyclerView recyclerView;
    protected TextView textButtonOk;

    /**
     * Static, so every instance shares it, and it holds whatever the most recent start or
     * startForResult call set.
     */
    private static boolean fromSplash;

    public static void start(Context context) {
        fromSplash = false;
        Intent intent = new Intent(context, LaA.class);
        context.startActivity(intent);
    }

    /**
     * Opened for a result, so the caller receives the RESULT_OK set by the OK button or the back
     * key.
     */
    public static void startForResult(Activity activity, int requestCode) {
        fromSplash = true;
        Intent intent = new Intent(activity, LaA.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Back also reports RESULT_OK, so the caller cannot tell leaving with back from confirming
     * with OK.
     */
    @Override
    public void onBackPressed() {
        overridePendingTransition(R.anim.anim_null, R.anim.bottom_out);
        setResult(RESULT_OK, new Intent());
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is selected before the layout is inflated, then the list and banner are set
        // up.
        super.onCreate(savedInstanceState);
        selectTheme();
        setContentView(R.layout.activity_la);
        initView();
        initAd();
        ActivityHelper.setup(this);
    }

    @Override
    protected void onDestroy() {
        if (admobBanner != null) {
            admobBanner.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (admobBanner != null) {
            admobBanner.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (admobBanner != null) {
            admobBanner.resume();
        }
    }

    private void initAd() {
        admobBanner = BannerAdManager.factory.create(this, R.id.ad_view_container);
    }

    private void initView() {

        textButtonOk = findViewById(R.id.textButtonOk);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new LanguageAdapter(this, new ArrayList<>());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickedListener(new BaseListAdapter.OnItemClickedListener() {
            @Override
            public void onItemClicked(int position) {
                // The tap's position is passed straight to LanguagePrefs.select.
                LanguagePrefs.select(position);
                // Casts mContext to Activity, so it must be this activity when the click arrives.
                CountryNameResolver.applyLocale((Activity) mContext);
                // Rebuilding the list moves the selected mark to the entry just stored.
                LaA.this.updateList();
                LaA.this.refresh();
            }
        });

        textButtonOk.setOnClickListener(v -> {

            // Applies the locale again in case no entry was tapped since the screen opened.
            CountryNameResolver.applyLocale((Activity) mContext);

            // The result is set before finish(), which hands it to the caller.
            setResult(RESULT_OK, new Intent());
            finish();
            // On the first run, control simply returns to the caller. Otherwise HoA starts in a
            // new task with the existing task cleared, so HoA becomes the only screen.
            if (AppPrefs.isFirstRun()) {

                overridePendingTransition(R.anim.anim_null, R.anim.bottom_out);
                return;
            }
            Intent intent = new Intent(mContext, HoA.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            overridePendingTransition(R.anim.anim_null, R.anim.bottom_out);
            mContext.startActivity(intent);
        });
        updateList();
    }

    /**
     * Overrides the base class's transition hook so this screen uses no animation in either
     * direction.
     */
    @Override
    protected void overridePendingTransition() {
        overridePendingTransition(R.anim.anim_null, R.anim.anim_null);
    }

    @Override
    protected boolean isLightStatusBar() {
        return false;
    }

    /**
     * Builds a new list on every call, so the adapter always gets the full set of eight. An entry
     * is marked only when its Language constant equals the stored selection, so a selection
     * outside these eight marks none.
     */
    private void updateList() {
        List<LanguageItem> dataList = new ArrayList<>();
        Language selected = LanguagePrefs.getSelected();
        LanguageItem item;
        item = new LanguageItem(
                StringDecoder.decode(-3169279081429L),
                StringDecoder.decode(-3182163983317L),
                getString(R.string.string_country_arabic),
                getString(R.string.string_arabic),
                selected == Language.ar
        );
        dataList.add(item);
        item = new LanguageItem(
                StringDecoder.decode(-3195048885205L),
                StringDecoder.decode(-3207933787093L),
                getString(R.string.string_country_english),
                getString(R.string.string_english),
                selected == Language.en
        );
        dataList.add(item);
        item = new LanguageItem(
                StringDecoder.decode(-3220818688981L),
                StringDecoder.decode(-3233703590869L),
                getString(R.string.string_country_persian),
                getString(R.string.string_persian),
                selected == Language.fa
        );
        dataList.add(item);
        item = new LanguageItem(
                StringDecoder.decode(-3246588492757L),
                StringDecoder.decode(-3259473394645L),
                getString(R.string.string_country_hindi),
                getString(R.string.string_hindi),
                selected == Language.hi
        );
        dataList.add(item);
        item = new LanguageItem(
                StringDecoder.decode(-3272358296533L),
                StringDecoder.decode(-3285243198421L),
                getString(R.string.string_country_portuguese),
                getString(R.string.string_portuguese),
                selected == Language.pt
        );
        dataList.add(item);
        item = new LanguageItem(
                StringDecoder.decode(-3298128100309L),
                StringDecoder.decode(-3311013002197L),
                getString(R.string.string_country_russian),
                getString(R.string.string_russian),
                selected == Language.ru
        );
        dataList.add(item);
        item = new LanguageItem(
                StringDecoder.decode(-3323897904085L),
                StringDecoder.decode(-3336782805973L),
                getString(R.string.string_country_turkmen),
                getString(R.string.string_turkmen),
                selected == Language.tk
        );
        dataList.add(item);
        item = new LanguageItem(
                StringDecoder.decode(-3349667707861L),
                StringDecoder.decode(-3362552609749L),
                getString(R.string.string_country_chinese),
                getString(R.string.string_chinese),
                selected == Language.zh
        );
        dataList.add(item);
        // Replaces the adapter's data with the rebuilt list.
        adapter.updateDataList(dataList);
    }
}
