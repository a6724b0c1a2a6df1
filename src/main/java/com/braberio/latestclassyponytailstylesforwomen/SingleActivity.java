/*
 * Base activity that hosts one fragment in the frag_container view. Each subclass supplies that
 * fragment through createFagment, and onCreate adds it.
 */
package com.braberio.latestclassyponytailstylesforwomen;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public abstract class SingleActivity extends AppCompatActivity {
    FrameLayout mLayout;

    abstract Fragment createFagment();

    protected int getResId(){
        return R.layout.activity_fragment;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        mLayout = findViewById(R.id.frag_container);
        FragmentManager fragmentManager =  getSupportFragmentManager();
        Fragment fragment =  fragmentManager.findFragmentById(R.id.frag_container);
        // After recreation the fragment manager has already restored the earlier fragment into the
        // container, so adding only when none is found avoids a duplicate.
        if(fragment == null ){
            fragment =  createFagment();
            fragmentManager.beginTransaction()
                    .add(R.id.frag_container,
                            fragment)
                    .commit();
        }
    }
}
