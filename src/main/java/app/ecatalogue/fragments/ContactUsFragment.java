/*
 * Shows the contact-us screen by inflating its layout; the fragment adds no behaviour of its own.
 */
package app.ecatalogue.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.calnera.eicher.eCatalouge.R;

public class ContactUsFragment extends Fragment {

    public ContactUsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_contact_us, container, false);
    }
}
