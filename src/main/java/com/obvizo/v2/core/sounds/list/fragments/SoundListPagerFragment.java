/*
 * Shows a pager of sound list pages and keeps a media-browser connection to MusicService open
 * while the fragment is started. The factory stores the template type in the arguments,
 * recoverBundle reads it back, and onCreateView passes it to the pager adapter along with the
 * section id. onCreate builds the browser, onStart connects it and onStop disconnects it. Once the
 * browser connects, the callback installs a MediaControllerCompat on the host activity and
 * notifies the visible page if it is a SoundBaseListFragment. Through the MediaBrowserProvider
 * interface, getMediaBrowser exposes that same browser.
 */
package com.obvizo.v2.core.sounds.list.fragments;

import android.content.ComponentName;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.obvizo.joelho1.R;
import com.obvizo.v2.core.common.fragments.SimpleNavbarPagerFragment;
import com.obvizo.v2.core.common.music.MusicService;
import com.obvizo.v2.core.common.music.ui.MediaBrowserProvider;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.sounds.list.adapters.SoundListPagerAdapter;
import com.obvizo.v2.data.SettingsConstants.TemplateType;

public class SoundListPagerFragment extends SimpleNavbarPagerFragment implements MediaBrowserProvider
{
    private static final String TAG = SoundListPagerFragment.class.getSimpleName();

    // BUNDLES DATA
    private TemplateType         mTemplateType;

    // UI ELEMENTS
    private SoundListPagerAdapter mSoundListPagerAdapter;

    private MediaBrowserCompat    mMediaBrowser;


    /**
     * The bundle holds the section and page ids from createBundle plus the template type under
     * "templateType", which is the key recoverBundle reads, so both strings must change together.
     */
    public static SoundListPagerFragment newInstance(String section_id, int page_id, TemplateType templateType)
    {
        // Creation de la page a retourner
        SoundListPagerFragment fragment = new SoundListPagerFragment();

        // Bundle
        Bundle args = fragment.createBundle(section_id, page_id);
        args.putSerializable("templateType", templateType);

        // On set les arguments dans le fragment
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * A field initializer runs during construction, so this callback already exists when onCreate
     * passes it to the MediaBrowserCompat constructor.
     */
    private MediaBrowserCompat.ConnectionCallback mConnectionCallback = new MediaBrowserCompat.ConnectionCallback()
                                                                {

                                                                    // Happens as a result of onStart().

                                                                    @Override
                                                                    public void onConnected()
                                                                    {
                                                                        // Building the controller from the session token can
                                                                        // throw a RuntimeException; the catch then shows an
                                                                        // error toast and returns, so the page is not
                                                                        // notified.
                                                                        try {
                                                                            MediaControllerCompat mediaController = new MediaControllerCompat(getContext(), mMediaBrowser.getSessionToken());
                                                                            MediaControllerCompat.setMediaController(getActivity(), mediaController);
                                                                        }
                                                                        catch (RuntimeException e) {
                                                                            Toast.makeText(getContext(), Languages.getErrorTitle(), Toast.LENGTH_SHORT).show();
                                                                            return;
                                                                        }

                                                                        // Only the page at the pager's current position is
                                                                        // notified; connect is issued from onStart, which
                                                                        // runs after onCreateView, so the adapter and pager
                                                                        // are set by the time this callback fires.
                                                                        Fragment f = mSoundListPagerAdapter.getCurrentFragment(getPager().getCurrentItem());
                                                                        // getCurrentFragment may yield null or a page of
                                                                        // another type, and only SoundBaseListFragment pages
                                                                        // receive onConnected.
                                                                        if (f != null && f instanceof SoundBaseListFragment)
                                                                        {
                                                                            ((SoundBaseListFragment)f).onConnected();
                                                                        }
                                                                    }


                                                                    // Clearing the activity's controller stops callers
                                                                    // from using a controller whose session is gone,
                                                                    // until onConnected installs a new one.
                                                                    @Override
                                                                    public void onConnectionSuspended()
                                                                    {
                                                                        // Release the media controller
                                                                        MediaControllerCompat.setMediaController(getActivity(), null);
                                                                    }


                                                                    // Happens after you call mediaBrowser.connect() if it fails to initialize the connection.

                                                                    @Override
                                                                    public void onConnectionFailed()
                                                                    {
                                                                        // A failed connection only shows a toast with no
                                                                        // retry; the next onStart calls connect again.
                                                                        Toast.makeText(getContext(), Languages.getErrorTitle(), Toast.LENGTH_SHORT).show();
                                                                    }
                                                                };


    @Override
    protected void recoverBundle(Bundle savedInstanceState)
    {
        super.recoverBundle(savedInstanceState);
        try
        {
            // If the arguments are absent, the NullPointerException is caught and logged and
            // mTemplateType stays null; a missing key also gives null, and either null goes on to
            // the adapter.
            mTemplateType = (TemplateType) getArguments().getSerializable("templateType");
        }
        catch (Exception e)
        {
            GBLog.d(TAG, "Failed to get fragment from bundle");
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // One browser is built per fragment instance and pointed at MusicService through its
        // ComponentName, with no root hints; later connect and disconnect calls reuse it.
        mMediaBrowser = new MediaBrowserCompat(getContext(), new ComponentName(getContext(), MusicService.class), mConnectionCallback, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View layout = super.onCreateView(inflater, container, savedInstanceState);

        // Pour avoir une ViewPager comme BASE node
        inflater.inflate(R.layout.common_pager_fragment, getContentView(), true);

        // On cast le multicat_pager en ViewPager
        setPager((ViewPager) layout.findViewById(R.id.multicat_pager));

        // The child fragment manager is used because the pages are fragments nested inside this
        // one; mSectionId comes from the superclass.
        mSoundListPagerAdapter = new SoundListPagerAdapter(getChildFragmentManager(), mSectionId, mTemplateType);
        getPager().setAdapter(mSoundListPagerAdapter);

        // INITIALISATION DU FONCTIONNEMENT DU PAGER
        initPagerBehaviour();

        return layout;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Connect and disconnect are paired across onStart and onStop, because MediaBrowserCompat
        // rejects connect while it is already connecting or connected.
        mMediaBrowser.connect();
    }


    @Override
    public void onStop() {
        // The browser disconnects before super.onStop, so the connection is released while the
        // fragment is still in its started state.
        mMediaBrowser.disconnect();
        super.onStop();
    }


    @Override
    public MediaBrowserCompat getMediaBrowser() {
        return mMediaBrowser;
    }
}
