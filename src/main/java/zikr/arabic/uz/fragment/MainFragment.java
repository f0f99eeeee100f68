/*
 * Shows the main menu grid and turns a tapped position into an activity launch: positions 0–3 open
 * ZikrActivity with a "zikrTime" extra, and position 4 opens AllZikrActivity. A tap disables the
 * grid and onResume enables it again, so gridView, which is set in onCreateView, must exist before
 * onResume runs.
 */
package zikr.arabic.uz.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import zikr.arabic.uz.activity.AllZikrActivity;
import zikr.arabic.uz.activity.ZikrActivity;
import zikr.arabic.uz.adapter.GridAdapter;
import zikr.arabic.uz.zikrlar.R;

public class MainFragment extends Fragment {
    private GridView gridView;
    private GridAdapter gridAdapter;
    public MainFragment() {
        // Required empty public constructor
    }

    /**
     * Both parameters are ignored.
     */
    public static MainFragment newInstance(String param1, String param2) {
        MainFragment fragment = new MainFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        gridView = view.findViewById(R.id.menuGrid);
        gridAdapter = new GridAdapter(getActivity());
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Blocks repeated taps until the fragment is resumed again
                gridView.setEnabled(false);
                // Positions map to extras out of order: 0→1, 1→2, 2→4 and 3→3, and these are the
                // same codes MyDatabase uses for its morning, evening, mosque and prayer tables.
                // Any other position launches nothing, and the grid stays disabled until the next
                // resume.
                if (i == 4) {
                    Intent allActivity = new Intent(getActivity(), AllZikrActivity.class);
                    startActivity(allActivity);
                }
                if (i == 3) {
                    Intent intent = new Intent(getActivity(), ZikrActivity.class);
                    intent.putExtra("zikrTime", 3);
                    startActivity(intent);
                }
                if (i == 0) {
                    Intent intent = new Intent(getActivity(), ZikrActivity.class);
                    intent.putExtra("zikrTime", 1);
                    startActivity(intent);
                }
                if (i == 1) {
                    Intent intent = new Intent(getActivity(), ZikrActivity.class);
                    intent.putExtra("zikrTime", 2);
                    startActivity(intent);
                }
                if (i == 2) {
                    Intent intent = new Intent(getActivity(), ZikrActivity.class);
                    intent.putExtra("zikrTime", 4);
                    startActivity(intent);
                }
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on return from a launched activity and also on first display, when the grid is
        // already enabled.
        gridView.setEnabled(true);
    }
}
