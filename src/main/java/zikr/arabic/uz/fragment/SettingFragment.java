/*
 * Shows the settings tab and keeps two values in the "zikrData" preferences: the reminder flag
 * under "notification" and a chosen place. The switch stores its state the moment it changes. The
 * location button asks for fine location through Dexter. Only a granted answer reaches
 * saveLocation. That method reads the last known fix and names it. It then writes it to the
 * preferences and the MyVars fields and reschedules the daily alarms. saveLocation writes to
 * cityText, so onCreateView must have run first.
 */
package zikr.arabic.uz.fragment;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import java.util.List;
import java.util.Locale;

import zikr.arabic.uz.utils.MyVars;
import zikr.arabic.uz.zikrlar.R;

/**
 * Settings tab: the reminder switch that AlarmReceiver reads as "notification", and the location
 * that the sunrise and sunset reminders are computed for.
 */
public class SettingFragment extends Fragment {

    /**
     * Set in onCreateView and rewritten by saveLocation, so the shown city changes without
     * rebuilding the view.
     */
    private TextView cityText;

    public SettingFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        // Final so the switch and permission listeners can capture it; the tests read this same
        // "zikrData" file.
        final SharedPreferences sp = getActivity().getSharedPreferences("zikrData",
                Context.MODE_PRIVATE);

        Switch notificationSwitch = view.findViewById(R.id.notificationSwitch);
        // A missing key reads as true, so reminders are on until the user turns them off.
        notificationSwitch.setChecked(sp.getBoolean("notification", true));
        notificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // commit writes synchronously, so the new flag is stored before the click returns
                // and a read right after sees it.
                sp.edit().putBoolean("notification", b).commit();
            }
        });

        cityText = view.findViewById(R.id.cityText);
        // Starts from MyVars.cityName rather than reading "city" here, so it shows whatever the
        // app loaded at start.
        cityText.setText(MyVars.cityName);
        view.findViewById(R.id.locationButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dexter.withActivity(getActivity())
                        .withPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                        .withListener(new PermissionListener() {
                            @Override
                            public void onPermissionGranted(PermissionGrantedResponse response) {
                                saveLocation(sp);
                            }

                            @Override
                            public void onPermissionDenied(PermissionDeniedResponse response) {
                                Toast.makeText(getActivity(), R.string.location_denied, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                                // Goes on without a rationale screen, so the system permission
                                // prompt appears at once.
                                token.continuePermissionRequest();
                            }
                        }).check();
            }
        });
        return view;
    }

    /**
     * Stores the last known place under "latitude", "longitude" and "city", then moves the
     * reminders to its sunrise and sunset. With no known place nothing is stored.
     */
    private void saveLocation(SharedPreferences sp) {
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        // The GPS fix comes first; the network provider is asked only when GPS has none.
        Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) {
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        if (location == null) {
            Toast.makeText(getActivity(), R.string.location_unknown, Toast.LENGTH_SHORT).show();
            return;
        }
        // Geocoder may have no backend or no network; the coordinates then stand for the city.
        String city = String.format(Locale.US, "%.4f, %.4f", location.getLatitude(), location.getLongitude());
        try {
            List<Address> addresses = new Geocoder(getActivity()).getFromLocation(
                    location.getLatitude(), location.getLongitude(), 1);
            // Only one address is asked for, and it replaces the coordinates only when it has a
            // locality.
            if (addresses != null && addresses.size() > 0 && addresses.get(0).getLocality() != null) {
                city = addresses.get(0).getLocality() + ", " + addresses.get(0).getCountryName();
            }
        } catch (Exception e) {
        }

        // All three keys go into one editor and are written by a single commit.
        SharedPreferences.Editor editor = sp.edit();
        MyVars.putDouble(editor, "latitude", location.getLatitude());
        MyVars.putDouble(editor, "longitude", location.getLongitude());
        editor.putString("city", city).commit();
        // The MyVars fields are updated too, so the running app uses the new place without
        // rereading preferences.
        MyVars.latitude = location.getLatitude();
        MyVars.longitude = location.getLongitude();
        MyVars.cityName = city;
        cityText.setText(city);
        // Runs after both stores hold the new place; the settings test checks that the morning
        // reminder then falls at this place's civil sunrise.
        MyVars.setDailyAlarm(getActivity());
    }
}
