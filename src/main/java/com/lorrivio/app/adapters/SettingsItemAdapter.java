/*
 * Shows a fixed list of settings rows in a RecyclerView, each with a localized title and an icon,
 * and only row 0 shows a switch for push notifications. Toggling that switch shows the loading
 * dialog, fetches the Firebase messaging token, then posts token and platform through a
 * RetrofitClient built from BaseUtils.baseApiUrl. Each outcome may write the "push_enable" flag in
 * the SHARED_PREF_NAME preference file, and then notifyDataSetChanged rebinds the row so the
 * switch reads the flag back. The one loadingDialog is shared by the whole chain and dismissed
 * when the token fetch fails or the API call returns.
 */
package com.lorrivio.app.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrivio.app.R;
import com.lorrivio.app.models.DeviceTokenResponse;
import com.lorrivio.app.service.RetrofitClient;
import com.lorrivio.app.service.setDeviceService;
import com.lorrivio.app.ui.LoadingDialog;
import com.lorrivio.app.ui.YesNoDialog;
import com.lorrivio.app.utils.BaseUtils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingsItemAdapter extends RecyclerView.Adapter<SettingsItemAdapter.SettingsHolder> implements View.OnClickListener {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Created once per adapter and reused for every toggle, so a second toggle during a pending
     * request shows the same dialog again.
     */
    private LoadingDialog loadingDialog;
    /**
     * Language keys, not display text; getItemCount uses this array's length, so iconItems needs
     * at least as many entries at the same positions.
     */
    private String[] titleItems = {
            "notifications",
    };

    private int[] iconItems = {
            R.drawable.settings,
    };
    private YesNoDialog dialog;
    private boolean isLanguageDialog = false;


    public SettingsItemAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        loadingDialog = new LoadingDialog(context);
        // Clears the dialog window's own background so only the dialog's content is drawn over the
        // screen.
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));

    }

    @NonNull
    @Override
    public SettingsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.layout_settings_item, parent, false);
        return new SettingsHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SettingsHolder holder, int position) {
        String title = titleItems[position];

        // Resolved through the BaseUtils language table, which yields an empty title until that
        // table has been set.
        holder.titleTxt.setText(BaseUtils.shared().getValueForLanguageKey(title));
        holder.thumbImg.setImageDrawable(context.getResources().getDrawable(iconItems[position]));

        // Row 0 makes the switch visible; no row hides it here, so for other rows its visibility
        // is whatever the layout declares.
        if (position == 0) {
            holder.theSwitch.setVisibility(View.VISIBLE);
        }
        // The switch shows the last stored push_enable value, which is false until something is
        // saved.
        SharedPreferences sp = this.context.getSharedPreferences(BaseUtils.SHARED_PREF_NAME, Context.MODE_PRIVATE);
        boolean isNotifSwitchOn = sp.getBoolean("push_enable", false);
        // The listener of the last bind must not take this restore for a toggle and send again.
        holder.theSwitch.setOnCheckedChangeListener(null);
        holder.theSwitch.setChecked(isNotifSwitchOn);
        // The new listener captures this bind's position, and only position 0 starts the token
        // request with the new checked state.
        holder.theSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (position == 0) {
                    getFirebaseToken(isChecked);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });


    }

    /**
     * switchOn is the state the user asked for; it is carried through to saveToken and stored only
     * if the API call succeeds.
     */
    private void getFirebaseToken(boolean switchOn) {
        loadingDialog.show();
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        // Without a token nothing is sent: the flag is stored as false and the
                        // rebind turns the switch off whatever was requested.
                        if (!task.isSuccessful()) {
                            if (loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                            SharedPreferences shrdpref = context.getSharedPreferences(BaseUtils.SHARED_PREF_NAME, Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = shrdpref.edit();
                            editor.putBoolean("push_enable", false);
                            editor.apply();
                            editor.commit();
                            Log.w("TAG", "getInstanceId failed", task.getException());
                            notifyDataSetChanged();
                            return;
                        }

                        // Get the messaging token
                        String token = task.getResult();
                        Log.w("Token : ", token);
                        // Sent with the token so the API receives a platform string alongside it.
                        String platform = "android";

                        saveToken(token, platform, switchOn);
                    }
                });


    }

    /**
     * Sends the device token to the API and stores the switch state on success.
     *
     * @param token
     * @param platform
     * @param switchOn
     */
    public void saveToken(String token, String platform, boolean switchOn) {
        // baseApiUrl must already be set on the BaseUtils singleton; a new client, and so a new
        // static service in RetrofitClient, is built on every call.
        String baseURL = BaseUtils.shared().baseApiUrl;
        RetrofitClient retrofitClient = new RetrofitClient(baseURL);

        setDeviceService services = retrofitClient.getServies();
        services.sendDeviceToken(token, platform).enqueue(new Callback<DeviceTokenResponse>() {
            @Override
            public void onResponse(Call<DeviceTokenResponse> call, Response<DeviceTokenResponse> response) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // On a non-2xx reply the flag is left as it was, so the rebind below snaps the
                // switch back to its previous stored state.
                if (!response.isSuccessful()) {

                } else {
                    SharedPreferences shrdpref = context.getSharedPreferences(BaseUtils.SHARED_PREF_NAME, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = shrdpref.edit();
                    // Example: switch turned off, token fetched, server answers 200, so
                    // push_enable becomes false and the row rebinds unchecked.
                    editor.putBoolean("push_enable", switchOn);
                    editor.apply();
                    editor.commit();
                    Log.i("TAG", "post submitted to API." + response.body().toString());
                }
                // Runs for both branches; the rebind detaches the listener before restoring the
                // switch, so it does not send again.
                notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<DeviceTokenResponse> call, Throwable t) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                SharedPreferences shrdpref = context.getSharedPreferences(BaseUtils.SHARED_PREF_NAME, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = shrdpref.edit();
                // A network or conversion failure stores false, unlike a non-2xx reply, which
                // keeps the earlier value.
                editor.putBoolean("push_enable", false);
                editor.apply();
                editor.commit();
                Log.e("TAG", "Unable to submit post to API.");
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.titleItems.length;
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }


    /**
     * Caches the three views found once per inflated row so onBindViewHolder does not search the
     * layout again.
     */
    public class SettingsHolder extends RecyclerView.ViewHolder {
        private TextView titleTxt;
        private ImageView thumbImg;
        private Switch theSwitch;


        public SettingsHolder(@NonNull View itemView) {
            super(itemView);

            titleTxt = itemView.findViewById(R.id.title_txt);
            thumbImg = itemView.findViewById(R.id.thumb_icon);
            theSwitch = itemView.findViewById(R.id.the_switch);


        }
    }
}
