/*
 * Shows the app's settings screen: a PreferenceFragment built from R.xml.preferences replaces the
 * activity's content view. bindPreferences looks up four preferences by key and attaches click
 * handlers that open the credits page, a rate-the-app confirmation leading to the store listing, a
 * feedback email chooser, or a fresh ad-consent request. The ad-consent entry is removed from its
 * category when PGApp reports that consent is not required. The home button acts as back.
 */
package com.galrono.rewind.activity;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceGroup;
import android.view.MenuItem;

import com.galrono.rewind.PGApp;

import app.ads.AdManager;
import base.BaseActivity;
import config.AppConstants;
import com.galrono.rewind.R;
import util.DeviceInfo;
import app.util.DialogUtils;

public class SettingActivity extends BaseActivity {
   @Override
   protected void initActivityType() {
      this.setActivityType(4);
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      FragmentManager fm = this.getFragmentManager();
      FragmentTransaction ft = fm.beginTransaction();
      // Placed into android.R.id.content, so the activity needs no layout of its own.
      ft.replace(android.R.id.content, PrefsFragment.newInstance());
      ft.commit();
      this.getActionBar().setDisplayHomeAsUpEnabled(true);
      this.setTitle(this.getString(R.string.settings_title));
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      if(item.getItemId() == android.R.id.home) {
         this.onBackPressed();
         return true;
      } else {
         return super.onOptionsItemSelected(item);
      }
   }

   public static class PrefsFragment extends PreferenceFragment {
      /**
       * Takes no arguments; the framework can recreate the fragment through its public no-argument
       * constructor.
       */
      public static PrefsFragment newInstance() {
         return new PrefsFragment();
      }

      /**
       * The cast holds only while the fragment is attached to a SettingActivity, as onCreate above
       * arranges.
       */
      SettingActivity getSettingActivity() {
         return (SettingActivity)this.getActivity();
      }

      @Override
      public void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         this.addPreferencesFromResource(R.xml.preferences);
         this.bindPreferences();
      }

      boolean sendFeedback() {
         // The message/rfc822 type steers the chooser toward email apps; the body template
         // receives app version, device info and OS version in that order.
         Intent feedbackEmail = new Intent(Intent.ACTION_SEND);
         feedbackEmail.setType("message/rfc822");
         feedbackEmail.putExtra(Intent.EXTRA_EMAIL, new String[]{this.getString(R.string.support_email)});
         feedbackEmail.putExtra(Intent.EXTRA_SUBJECT, this.getString(R.string.feedback_subject));
         feedbackEmail.putExtra(Intent.EXTRA_TEXT, String.format(this.getString(R.string.feedback_body), DeviceInfo.getAppVersion(), DeviceInfo.getDeviceInfo(this.getActivity()), DeviceInfo.getOsVersion()));

         try {
            this.startActivity(Intent.createChooser(feedbackEmail, this.getString(R.string.chooser_title)));
         } catch (ActivityNotFoundException e) {
            DialogUtils.showToast(this.getActivity(), R.string.no_email_app);
         }

         return true;
      }

      boolean openCredits() {
         try {
            Intent intent = new Intent(this.getActivity(), CreditWebActivity.class);
            // Launched through BaseActivity.launchActivity; a missing handler is ignored and the
            // click still counts as handled.
            this.getSettingActivity().launchActivity(intent);
         } catch (ActivityNotFoundException ignored) {
         }

         return true;
      }

      boolean openAdConsent() {
         // Stored consent is cleared first so the following request asks again.
         AdManager.resetConsent(this.getActivity());
         PGApp.getInstance().requestAdConsent(this.getActivity(), false);
         return true;
      }

      /**
       * True when PGApp says consent is required; bindPreferences uses it to keep or remove the
       * consent entry.
       */
      boolean hasAdConsent() {
         return PGApp.getInstance().isAdConsentRequired();
      }

      void bindPreferences() {
         // Each preference is looked up by key and skipped when the XML lacks it.
         Preference creditsPref = this.findPreference("preferenceInformationShare");
         if(creditsPref != null) {
            creditsPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
               @Override
               public boolean onPreferenceClick(Preference preference) {
                  return PrefsFragment.this.openCredits();
               }
            });
         }

         Preference ratePref = this.findPreference("preferenceInformationRate");
         if(ratePref != null) {
            ratePref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
               @Override
               public boolean onPreferenceClick(Preference preference) {
                  // Only the positive button leads on to openRatePage; the negative button just
                  // closes the dialog.
                  AlertDialog dialog = (new AlertDialog.Builder(PrefsFragment.this.getActivity())).setMessage(R.string.rate_message).setPositiveButton(R.string.rate_yes, new DialogInterface.OnClickListener() {
                     @Override
                     public void onClick(DialogInterface dialog, int which) {
                        PrefsFragment.this.openRatePage();
                     }
                  }).setNegativeButton(R.string.rate_no, null).show();
                  DialogUtils.showDialog(PrefsFragment.this.getActivity(), dialog);
                  return true;
               }
            });
         }

         Preference helpPref = this.findPreference("preferenceInformationHelp");
         if(helpPref != null) {
            helpPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
               @Override
               public boolean onPreferenceClick(Preference preference) {
                  return PrefsFragment.this.sendFeedback();
               }
            });
         }

         Preference adConsentPref = this.findPreference("preferenceInformationAdConsent");
         if(adConsentPref != null) {
            if(this.hasAdConsent()) {
               adConsentPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                  @Override
                  public boolean onPreferenceClick(Preference preference) {
                     return PrefsFragment.this.openAdConsent();
                  }
               });
            } else {
               // The consent entry must sit in "preferenceCategoryInformation" for this removal to
               // hide it.
               PreferenceGroup infoCategoryPref = (PreferenceGroup)this.findPreference("preferenceCategoryInformation");
               infoCategoryPref.removePreference(adConsentPref);
            }
         }

      }

      boolean openRatePage() {
         try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.STORE_URL));
            this.getSettingActivity().launchActivity(intent);
            // Marked done only after launchActivity returns without ActivityNotFoundException, so
            // a failed launch leaves the rate prompt pending.
            AppConstants.RatePromptHelper.setDone(this.getActivity(),true);
         } catch (ActivityNotFoundException ignored) {
         }

         return true;
      }
   }
}
