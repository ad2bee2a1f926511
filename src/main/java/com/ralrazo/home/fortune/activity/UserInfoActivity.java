/*
 * onCreate copies the saved profile field by field into the activity's own user, so editing never
 * changes the saved object. It then binds the name field, gender tabs and birthday row to that
 * copy. pickBirthday writes the picker's answer into user and calls showBirthday to refresh the
 * label. save validates the name and birthday, stores user, sends two broadcasts and finishes.
 */
package com.ralrazo.home.fortune.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.ralrazo.view.SimpleTitleBar;
import com.ralrazo.view.TabSelectorView;
import com.shzf.calendar.R;

import java.util.Arrays;
import java.util.Locale;

import app.base.util.ToastUtils;
import app.calendar.activity.base.BaseActivity;
import app.calendar.home.fortune.data.UserInfoHelper;
import app.calendar.home.fortune.model.UserInfo;
import app.calendar.picker.CalendarDatePickerDialog;
import shared.common.util.click.PickerClickListener;

/**
 * The birth-info form of the fortune: name, gender and birth date (through the date picker, solar
 * or lunar, kept as the solar date). Saving stores it as the fortune profile and asks the fortune
 * tab to refresh and fetch. Mode 0 opens the fortune, 1 edits the profile.
 */
public class UserInfoActivity extends BaseActivity {
    private static final String EXTRA_MODE = "key_mode";

    public EditText nameView;
    public TextView birthdayView;
    public final UserInfo user = new UserInfo();

    /**
     * Starting an activity from a context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK, so
     * the flag is added only then.
     */
    public static void startActivity(Context context, int mode) {
        Intent intent = new Intent(context, UserInfoActivity.class).putExtra(EXTRA_MODE, mode);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        SimpleTitleBar titleBar = findViewById(R.id.activity_title_bar);
        setupTitleBar(titleBar);
        titleBar.setOnBackClickListener(v -> finish());
        // A missing mode counts as 0, the open title.
        titleBar.setTitleText(getString(getIntent().getIntExtra(EXTRA_MODE, 0) == 0
                ? R.string.fortune_user_info_open : R.string.fortune_user_info_edit));

        // Null means no profile yet; user keeps its defaults, and year 0 leaves the birthday label
        // unset.
        UserInfo saved = UserInfoHelper.getCurrentUser();
        if (saved != null) {
            user.name = saved.name;
            user.gender = saved.gender;
            user.year = saved.year;
            user.month = saved.month;
            user.day = saved.day;
            user.isLunar = saved.isLunar;
        }
        nameView = findViewById(R.id.et_name);
        nameView.setText(user.name);

        String[] genders = {getString(R.string.fortune_male), getString(R.string.fortune_female)};
        // With no saved gender the first option is taken, so the tabs always have a value to
        // select.
        if (user.gender == null) {
            user.gender = genders[0];
        }
        TabSelectorView genderView = findViewById(R.id.tab_gender);
        genderView.setTabArray(Arrays.asList(genders));
        genderView.setCurrentPosition(Arrays.asList(genders).indexOf(user.gender));
        // Stores the option's text, not its index, and the saved gender is matched back to a tab
        // by indexOf on that text.
        genderView.setOnTabSelectedListener(position -> user.gender = genders[position]);

        birthdayView = findViewById(R.id.tv_birthday);
        showBirthday();
        findViewById(R.id.ll_birthday).setOnClickListener(new PickerClickListener(v -> pickBirthday()));
        findViewById(R.id.tv_save).setOnClickListener(new PickerClickListener(v -> save()));
    }

    private void showBirthday() {
        // A year of 0 or less means no birthday chosen, so the layout's own text stays.
        if (user.year > 0) {
            // For example 1990, 3, 7 becomes "1990年03月07日", with month and day padded to two
            // digits.
            birthdayView.setText(String.format(Locale.getDefault(), "%d年%02d月%02d日", user.year, user.month, user.day));
        }
    }

    private void pickBirthday() {
        CalendarDatePickerDialog dialog = new CalendarDatePickerDialog(this, CalendarDatePickerDialog.PickerMode.YEAR_MONTH_DAY);
        if (user.year > 0) {
            // The picker counts months from 0 while user keeps them from 1. March (3) is passed as
            // 2, and onConfirm adds the 1 back.
            dialog.setDate(user.year, user.month - 1, user.day);
        }
        dialog.listener = new CalendarDatePickerDialog.Listener() {
            @Override
            public void onConfirm(CalendarDatePickerDialog.SelectedDate date) {
                user.year = date.year;
                user.month = date.month + 1;
                user.day = date.day;
                // Records only which calendar the picker was showing when the date was confirmed.
                user.isLunar = date.calendarType == CalendarDatePickerDialog.CalendarType.LUNAR;
                showBirthday();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onDismiss() {
            }
        };
        dialog.show();
    }

    private void save() {
        // Trimmed before the check, so a name of only spaces is rejected as empty.
        user.name = nameView.getText().toString().trim();
        if (TextUtils.isEmpty(user.name)) {
            ToastUtils.show(R.string.fortune_name_hint);
            return;
        }
        // A birthday is required; year stays 0 until the picker confirms a date.
        if (user.year <= 0) {
            ToastUtils.show(R.string.fortune_choose_birthday);
            return;
        }
        UserInfoHelper.save(user);
        // The profile is saved before both broadcasts, so receivers read the new data. The update
        // is sent before the fetch, and the screen closes only after both.
        sendBroadcast(new Intent("com.shzf.calendar.action.update_fortune"));
        sendBroadcast(new Intent("com.shzf.calendar.action.fetch_fortune"));
        finish();
    }
}
