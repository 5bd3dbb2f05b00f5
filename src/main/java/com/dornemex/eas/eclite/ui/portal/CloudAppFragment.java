package com.dornemex.eas.eclite.ui.portal;

/**
 * The app store page under the name the web view clients know it by: the light-app runtime's
 * CloudAppFragment.
 */
public class CloudAppFragment extends com.dornemex.xuntong.lightapp.runtime.view.CloudAppFragment {
}
