/*
 * Builds the row models for the user's ringback library screen. It reads the app-wide user tone
 * list, the auto, manual and contact profile tune SQLite sources, and the app configuration, and
 * maps each entry to a music, name tune, profile or caller model. The profile path runs through
 * getProfileLibrarySongs: getAutoList first rewrites reference ids in the auto table and then
 * reads it back, getManualList is built from the library, and the two are merged, enriched and
 * converted. The set-for-all and special-caller profile lists are filters over that result, so
 * each call repeats the database writes. Recommended lists and charts are static state: nothing is
 * computed for them here, and each getter returns null until its matching setter has run.
 */
package com.vallevel.rbt.baseline.myrbt.factory;

import android.view.View;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.myrbt.dto.ContactDetailsDTO;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneListDTO;
import com.vallevel.rbt.baseline.cds.profiletunes.dtos.ProfileTunesAutoDetectItemDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.Asset;
import com.vallevel.rbt.baseline.helpers.AppConfigConstants;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.Sqlite.AutoProfileTuneDataSource;
import com.vallevel.rbt.baseline.io.Sqlite.ContactProfileTuneDataSource;
import com.vallevel.rbt.baseline.io.Sqlite.ManualProfileTuneDataSource;
import com.vallevel.rbt.baseline.myrbt.models.AllCallerModel;
import com.vallevel.rbt.baseline.myrbt.models.ContentGroupHeaderModel;
import com.vallevel.rbt.baseline.myrbt.models.RecommendedNameTuneModel;
import com.vallevel.rbt.baseline.myrbt.models.RingbackMusicTuneLibraryModel;
import com.vallevel.rbt.baseline.myrbt.models.RingbackMusicTuneRecommendedModel;
import com.vallevel.rbt.baseline.myrbt.models.RingbackNametuneTuneLibraryModel;
import com.vallevel.rbt.baseline.myrbt.models.RingbackProfileTuneLibraryModel;
import com.vallevel.rbt.baseline.myrbt.models.SectionHeaderModel;
import com.vallevel.rbt.baseline.myrbt.models.SpecialCallerModel;
import com.vallevel.rbt.baseline.myrbt.models.UserStatusHeaderModel;
import com.vallevel.rbt.baseline.utils.Logger;
import com.vallevel.rbt.baseline.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Factory which provides requested models' data list
 *
 */
public class MyRBTDataListFactory {

   /**
    * Shared static state for the recommended sections. The field holds whatever reference the
    * matching setter last received, and the getter hands back that same reference.
    */
   static List<RingbackMusicTuneRecommendedModel> _musicTuneRecommendedSongs;

   static List<RingbackMusicTuneRecommendedModel> _musicTuneRecommendedSongsForUnsub;
   static List<RingbackMusicTuneRecommendedModel> _profileTuneRecommendedSongs;

   static List<RingbackMusicTuneRecommendedModel> _profileTuneRecommendedSongsForUnsub;
   /**
    * Overwritten on every call to isRemovalManualProfiletuneFlagEnabled, so it only reflects the
    * configuration value read by the most recent call.
    */
   private static boolean removeManualProfileTune = false;

   /**
    * Stays null until setRecommendedMusicChartDTO is called; the other three chart fields follow
    * the same rule with their own setters.
    */
   private static ChartDTO recommendedMusicChartDTO;

   private static ChartDTO recommendedMusicChartDTOForUnsub;
   private static ChartDTO recommendedProfileChartDTO;
   private static ChartDTO recommendedProfileChartDTOForUnsub;
   /**
    * Used only by getProfileLibrarySongs, which logs the size of the manual list.
    */
   private static final Logger sLogger = Logger.getLogger(MyRBTDataListFactory.class);

   public static AllCallerModel getAllCallerItem(){
      // A fresh model is created on each call, so callers never share an instance.
      return new AllCallerModel();
   }
   /**
    * Method to update the DBs,if we receive any updated details in TM
    *
    */
   public static List<ProfileTunesAutoDetectItemDTO> getAutoList(){
      // This initial empty list is discarded. The method returns the reconciled auto table, and
      // the loop below must run before that read so the returned rows carry the updated reference
      // ids.
      List<ProfileTunesAutoDetectItemDTO> setAutoProfileTunes = new ArrayList<ProfileTunesAutoDetectItemDTO>();

      List<ProfileTunesAutoDetectItemDTO> allAutoProfileTunes = AutoProfileTuneDataSource.getInstance(Utils.mContext)
         .getAllAutoDetect();

      for (ProfileTunesAutoDetectItemDTO profileTunesMyRbt : allAutoProfileTunes) {
         // Only auto rows whose tune is flagged as set in the table are reconciled. Unset rows
         // keep whatever reference id they already have.
         if (AutoProfileTuneDataSource.getInstance(Utils.mContext).getTuneIsSet(profileTunesMyRbt.getSong_id())) {
            // A null result means the set tune is not in the user's library. That case skips both
            // subtype checks and falls through to the else branch, which clears the reference.
            UserRBTToneDTO userRBTToneDTO = BaselineApp.getApplication().getUserRbtToneListDTO().getRBTToneForSong(
               profileTunesMyRbt.getSong_id());

            // A library tone without a subtype has not had its details yet, so its tune is left as
            // it is. Only a library tone of the profile subtype keeps the tune linked, and its play
            // rule id is stored as the reference.
            if (userRBTToneDTO != null && userRBTToneDTO.getSongDetails().getSubType() == null) {
               continue;
            }
            // The linked update keys the row by the library tone's numeric song id turned into a
            // string and stores the play rule id. The else branch clears the row by the table's
            // own song id with false and null. That branch covers a tune missing from the library
            // and a library tone of any other subtype.
            if (userRBTToneDTO != null
               && userRBTToneDTO.getSongDetails().getSubType().getType().equalsIgnoreCase(Constants.SubType.RINGBACK_PROFILE.toString())) {
               // if the tune for a salience is set and also available in my library then update the reference id
               AutoProfileTuneDataSource.getInstance(Utils.mContext).updateAutoProfileTuneRefId(
                  String.valueOf(userRBTToneDTO.getSongId()), true, userRBTToneDTO.getPlayRuleId());

            } else {
               AutoProfileTuneDataSource.getInstance(Utils.mContext).updateAutoProfileTuneRefId(profileTunesMyRbt.getSong_id(),
                  false, null);
            }
         }
      }

      // Whatever getNotificationIsRcv returns is the result. The set-flag check above only decides
      // which rows were updated; it does not filter what comes back.
      setAutoProfileTunes = AutoProfileTuneDataSource.getInstance(Utils.mContext).getNotificationIsRcv();

      return setAutoProfileTunes;
   }
   /**
    * Builds the special caller models from the user's contacts
    *
    * @return special caller models
    */
   public static List<SpecialCallerModel> getCallerItems(){
      // One model per contact, in the order getAllContacts returns them. Every model gets the
      // music tune subtype, whatever tones the contact actually has.
      List<SpecialCallerModel> special_caller_models = new ArrayList<SpecialCallerModel>();
      List<ContactDetailsDTO> contacts = BaselineApp.getApplication().getUserRbtToneListDTO().getAllContacts();
      for (int i = 0; i < contacts.size(); i++) {
         ContactDetailsDTO contact_item = contacts.get(i);
         SpecialCallerModel special_caller_model = new SpecialCallerModel();
         special_caller_model.setCallerName(contact_item.getUsename());
         special_caller_model.setSubType(Constants.SubType.RINGBACK_MUSICTUNE);
         special_caller_model.setContactDetailsDTO(contact_item);
         special_caller_model.setThumbnailUrl(contact_item.getContactImgUrl());
         List<RingbackDTO> tones = BaselineApp.getApplication().getUserRbtToneListDTO().getTonesForCaller(
            contact_item.getCallerNumber());
         // Null or empty tones leave the preview flag at the model's default and attach no tone.
         // Exactly one tone turns the preview on and attaches it. Two or more turn the preview off
         // and attach none, because no single tone can be previewed.
         if (tones != null && !tones.isEmpty()) {
            if (tones.size() > 1) {
               special_caller_model.setHasToshowPreviewIcon(false);
            } else {
               special_caller_model.setHasToshowPreviewIcon(true);
               special_caller_model.setRingbackDTO(tones.get(0));
            }
         }
         special_caller_models.add(special_caller_model);
      }

      return special_caller_models;
   }

   public static ContentGroupHeaderModel getContentGroupHeaderModel(String headert, String buttont, Constants.SubType type){
      // A plain holder: the header text, button text and subtype are stored exactly as given.
      ContentGroupHeaderModel contentGroupHeaderModel = new ContentGroupHeaderModel();
      contentGroupHeaderModel.setHeaderText(headert);
      contentGroupHeaderModel.setButtonText(buttont);
      contentGroupHeaderModel.setSubType(type);

      return contentGroupHeaderModel;
   }

   public static List<RingbackMusicTuneLibraryModel> getInactiveLibrarySongs(){
      List<RingbackMusicTuneLibraryModel> musicLibraryItemRenderers;
      // Inactive tones from the user tone list are turned into music library rows. Unlike the
      // other music builders, no subtype is set on these models and no special-caller icon
      // visibility is chosen.
      List<UserRBTToneDTO> UserRBTToneDTOlist = BaselineApp.getApplication().getUserRbtToneListDTO()
         .getAllInactiveSongsExceptProfile();
      musicLibraryItemRenderers = new ArrayList<RingbackMusicTuneLibraryModel>();
      for (int i = 0; i < UserRBTToneDTOlist.size(); i++) {

         UserRBTToneDTO UserRBTToneDTO = UserRBTToneDTOlist.get(i);
         // The two empty branches skip tones that lack song details or a subtype. Only tones with
         // both produce a row, which also keeps the getters below from being called on null
         // details.
         if (UserRBTToneDTO.getSongDetails() == null) {

         } else if (UserRBTToneDTO.getSongDetails().getSubType() == null) {

         } else {
            RingbackMusicTuneLibraryModel musicsongItemRenderer = new RingbackMusicTuneLibraryModel();
            musicsongItemRenderer.setTitleText(UserRBTToneDTO.getSongDetails().getTrackName());
            musicsongItemRenderer.setSubTitleText(UserRBTToneDTO.getSongDetails().getPrimaryArtistName());
            musicsongItemRenderer.setPreviewUrl(UserRBTToneDTO.getSongDetails().getPreviewURL());
            musicsongItemRenderer.setThumbnailUrl(UserRBTToneDTO.getSongDetails().getImageURL());
            musicsongItemRenderer.setRingbackDTO(UserRBTToneDTO.getSongDetails());
            musicLibraryItemRenderers.add(musicsongItemRenderer);

         }

      }

      return musicLibraryItemRenderers;
   }

   public static List<RingbackProfileTuneLibraryModel> getInactiveProfileSongs(){
      // Stays empty when the removal flag is on or when the manual table has no unset tunes.
      List<RingbackProfileTuneLibraryModel> profileLibraryModels = new ArrayList<RingbackProfileTuneLibraryModel>();

      // A case-insensitive TRUE in the MainApp configuration hides unset manual profile tunes from
      // the screen entirely.
      if (!isRemovalManualProfiletuneFlagEnabled()) {
         List<ProfileTunesAutoDetectItemDTO> mManualProfileTunes = ManualProfileTuneDataSource.getInstance(
            BaselineApp.getApplication().getApplicationContext()).getManualProfileUnSetTunes();
         if (mManualProfileTunes.size() > 0) {

            for (int i = 0; i < mManualProfileTunes.size(); i++) {
               ProfileTunesAutoDetectItemDTO manualrenderer = mManualProfileTunes.get(i);

               RingbackProfileTuneLibraryModel profilesongItemRenderer = new RingbackProfileTuneLibraryModel();

               profilesongItemRenderer.setTitleText(manualrenderer.getAutoDetectTitle());

               // The stored language code is the fallback subtitle. It is replaced by the display
               // name only when getLanguageFromCode returns non-null for that code, so an unknown
               // code is shown raw.
               String mlang = manualrenderer.getLanguage();

               if (BaselineApp.getApplication().getLanguageFromCode(
                  manualrenderer.getLanguage()) != null) {
                  mlang = BaselineApp.getApplication().getLanguageFromCode(manualrenderer.getLanguage());
               }

               profilesongItemRenderer.setPreviewUrl(manualrenderer.getPreviewUrl());
               profilesongItemRenderer.setThumbnailUrl(manualrenderer.getImg_url());

               profilesongItemRenderer.setSubTitleText(mlang);

               // The special-caller flag on the data source's DTO is overwritten from the contact
               // table before use, so the icon reflects contact assignments rather than the stored
               // flag. INVISIBLE, unlike GONE, keeps the icon's space in the layout.
               if (ContactProfileTuneDataSource.getInstance(Utils.mContext).isSongIdExists(
                  manualrenderer.getSong_id())) {
                  manualrenderer.setSetForSpecialCaller(true);
               } else {
                  manualrenderer.setSetForSpecialCaller(false);
               }

               profilesongItemRenderer.setSpecialCallerIconVisibility(manualrenderer.isSetForSpecialCaller() ? View.VISIBLE
                  : View.INVISIBLE);

               profilesongItemRenderer.setProfileActive(manualrenderer.isSet());
               profilesongItemRenderer.setSubType(Constants.SubType.RINGBACK_PROFILE);
               // getRingbackDTO derives isActive from isSet and set-for-all from the inverse of
               // the special-caller flag just written, so that flag must be settled before this
               // call.
               profilesongItemRenderer.setRingbackDTO(getRingbackDTO(manualrenderer));
               // Only a tag equal to Constants.PROFILE_TUNES.MANUAL marks a manual tune. Every
               // other tag value is treated as auto.
               if (manualrenderer.getTag().equals(Constants.PROFILE_TUNES.MANUAL)) {
                  profilesongItemRenderer.setProfileAuto(false);
               } else {
                  profilesongItemRenderer.setProfileAuto(true);
               }

               profileLibraryModels.add(profilesongItemRenderer);

            }
         }

      }

      return profileLibraryModels;
   }

   public static List<ProfileTunesAutoDetectItemDTO> getManualList(){
      List<ProfileTunesAutoDetectItemDTO> setManualProfileTunes = new ArrayList<ProfileTunesAutoDetectItemDTO>();

      // The returned list is built from the user's library, not from this query. A manual table
      // row with no matching library tone produces no entry.
      List<ProfileTunesAutoDetectItemDTO> allManualProfiles = ManualProfileTuneDataSource.getInstance(
         BaselineApp.getApplication().getApplicationContext()).getSetManualProfileTunesAsAutoDetectItem();

      for (UserRBTToneDTO userRBTToneDTO : ((BaselineApp) Utils.mContext).getUserRbtToneListDTO().getUserRBTToneList()) {

         // A library tone is kept only when its song id, as a string, exists in the manual table.
         // The table decides membership, and the library supplies the details.
         if (ManualProfileTuneDataSource.getInstance(BaselineApp.getApplication().getApplicationContext())
            .isSongIdExists(String.valueOf(userRBTToneDTO.getSongId()))) {

            ProfileTunesAutoDetectItemDTO renderer = new ProfileTunesAutoDetectItemDTO();

            // The cast keeps only the low 32 bits of the long song id, so ids beyond int range
            // wrap.
            renderer.setId((int) userRBTToneDTO.getSongId());
            renderer.setAutoDetectTitle(userRBTToneDTO.getSongDetails().getTrackName());
            // Both enabled and set mirror the library tone's active flag. The tag is fixed to
            // MANUAL, so later conversion marks these rows as not auto.
            renderer.setEnabled(userRBTToneDTO.isActive());
            renderer.setSet(userRBTToneDTO.isActive());
            renderer.setTag(Constants.PROFILE_TUNES.MANUAL);
            renderer.setSong_id(userRBTToneDTO.getSongDetails().getID());
            renderer.setLanguage(userRBTToneDTO.getSongDetails().getLanguage());
            renderer.setSetForSpecialCaller(userRBTToneDTO.isSetForSpecialCallers());

            // The image is the only value taken from the manual table. It comes from a second
            // lookup keyed by the same song id string used in the existence check.
            renderer.setImg_url(ManualProfileTuneDataSource.getInstance(
               BaselineApp.getApplication().getApplicationContext()).getManualProfileTunesAsAutoDetectItem(
               String.valueOf(userRBTToneDTO.getSongId())).getImg_url());
            // The play rule id becomes the reference id, matching what getAutoList stores for
            // linked auto tunes.
            renderer.setRef_id(userRBTToneDTO.getPlayRuleId());

            setManualProfileTunes.add(renderer); // add only if its there

         }
      }

      return setManualProfileTunes;
   }

   public static List<RingbackMusicTuneRecommendedModel> getMusicTuneRecommendedSongs(){
      // Returns the stored reference, or null if setMusicTuneRecommendedSongs has not been called.
      return _musicTuneRecommendedSongs;
   }

   public static List<RingbackMusicTuneRecommendedModel> getMusicTuneRecommendedSongsForUnsub(){
      // Returns the stored reference, or null if setMusicTuneRecommendedSongsForUnsub has not been
      // called.
      return _musicTuneRecommendedSongsForUnsub;
   }

   public static List<RingbackMusicTuneLibraryModel> getMusictuneLibrarySongs(){
      List<RingbackMusicTuneLibraryModel> musicLibraryItemRenderers;
      // One row per tone from getMyLibrarySongs, with no filtering. The subtype is always music
      // tune, regardless of the tone's own subtype.
      List<UserRBTToneDTO> UserRBTToneDTOlist = BaselineApp.getApplication().getUserRbtToneListDTO()
         .getMyLibrarySongs();
      musicLibraryItemRenderers = new ArrayList<RingbackMusicTuneLibraryModel>();
      for (int i = 0; i < UserRBTToneDTOlist.size(); i++) {

         UserRBTToneDTO UserRBTToneDTO = UserRBTToneDTOlist.get(i);

         RingbackMusicTuneLibraryModel musicsongItemRenderer = new RingbackMusicTuneLibraryModel();
         musicsongItemRenderer.setSubType(Constants.SubType.RINGBACK_MUSICTUNE);
         musicsongItemRenderer.setTitleText(UserRBTToneDTO.getSongDetails().getTrackName());
         musicsongItemRenderer.setSubTitleText(UserRBTToneDTO.getSongDetails().getPrimaryArtistName());
         musicsongItemRenderer.setPreviewUrl(UserRBTToneDTO.getSongDetails().getPreviewURL());
         musicsongItemRenderer.setThumbnailUrl(UserRBTToneDTO.getSongDetails().getImageURL());
         // The icon is VISIBLE only when the tone is set for special callers. Otherwise it is
         // INVISIBLE, so rows keep aligned widths.
         musicsongItemRenderer.setSpecialCallerIconVisibility(UserRBTToneDTO.isSetForSpecialCallers() ? View.VISIBLE
            : View.INVISIBLE);
         musicsongItemRenderer.setRingbackDTO(UserRBTToneDTO.getSongDetails());
         musicLibraryItemRenderers.add(musicsongItemRenderer);

      }

      return musicLibraryItemRenderers;
   }

   public static List<RingbackMusicTuneLibraryModel> getMusictuneLibrarySongsSetForAll(){
      List<RingbackMusicTuneLibraryModel> musicLibraryItemRenderers;
      // Same mapping as getMusictuneLibrarySongs. Only the source list, getSongsForAllCallers,
      // differs.
      List<UserRBTToneDTO> UserRBTToneDTOlist = BaselineApp.getApplication().getUserRbtToneListDTO()
         .getSongsForAllCallers();
      musicLibraryItemRenderers = new ArrayList<RingbackMusicTuneLibraryModel>();
      for (int i = 0; i < UserRBTToneDTOlist.size(); i++) {

         UserRBTToneDTO UserRBTToneDTO = UserRBTToneDTOlist.get(i);

         RingbackMusicTuneLibraryModel musicsongItemRenderer = new RingbackMusicTuneLibraryModel();
         musicsongItemRenderer.setSubType(Constants.SubType.RINGBACK_MUSICTUNE);
         musicsongItemRenderer.setTitleText(UserRBTToneDTO.getSongDetails().getTrackName());
         musicsongItemRenderer.setSubTitleText(UserRBTToneDTO.getSongDetails().getPrimaryArtistName());
         musicsongItemRenderer.setPreviewUrl(UserRBTToneDTO.getSongDetails().getPreviewURL());
         musicsongItemRenderer.setThumbnailUrl(UserRBTToneDTO.getSongDetails().getImageURL());
         musicsongItemRenderer.setSpecialCallerIconVisibility(UserRBTToneDTO.isSetForSpecialCallers() ? View.VISIBLE
            : View.INVISIBLE);
         musicsongItemRenderer.setRingbackDTO(UserRBTToneDTO.getSongDetails());
         musicLibraryItemRenderers.add(musicsongItemRenderer);

      }

      return musicLibraryItemRenderers;
   }

   public static List<RingbackMusicTuneLibraryModel> getMusictuneLibrarySongsSetForSpecial(){
      List<RingbackMusicTuneLibraryModel> musicLibraryItemRenderers;
      // Same mapping as getMusictuneLibrarySongs, over the list returned by
      // getSongsForSpecialCallers.
      List<UserRBTToneDTO> UserRBTToneDTOlist = BaselineApp.getApplication().getUserRbtToneListDTO()
         .getSongsForSpecialCallers();
      musicLibraryItemRenderers = new ArrayList<RingbackMusicTuneLibraryModel>();
      for (int i = 0; i < UserRBTToneDTOlist.size(); i++) {

         UserRBTToneDTO UserRBTToneDTO = UserRBTToneDTOlist.get(i);

         RingbackMusicTuneLibraryModel musicsongItemRenderer = new RingbackMusicTuneLibraryModel();
         musicsongItemRenderer.setSubType(Constants.SubType.RINGBACK_MUSICTUNE);
         musicsongItemRenderer.setTitleText(UserRBTToneDTO.getSongDetails().getTrackName());
         musicsongItemRenderer.setSubTitleText(UserRBTToneDTO.getSongDetails().getPrimaryArtistName());
         musicsongItemRenderer.setPreviewUrl(UserRBTToneDTO.getSongDetails().getPreviewURL());
         musicsongItemRenderer.setThumbnailUrl(UserRBTToneDTO.getSongDetails().getImageURL());
         musicsongItemRenderer.setSpecialCallerIconVisibility(UserRBTToneDTO.isSetForSpecialCallers() ? View.VISIBLE
            : View.INVISIBLE);
         musicsongItemRenderer.setRingbackDTO(UserRBTToneDTO.getSongDetails());
         musicLibraryItemRenderers.add(musicsongItemRenderer);

      }

      return musicLibraryItemRenderers;
   }

   public static List<RingbackNametuneTuneLibraryModel> getNametuneLibrarySongs(){
      List<RingbackNametuneTuneLibraryModel> nametunelibrary;
      // Every name tune becomes a row, active or not. No subtitle is set, unlike the music rows,
      // so the model's default subtitle is used.
      List<UserRBTToneDTO> UserRBTToneDTOlist = BaselineApp.getApplication().getUserRbtToneListDTO()
         .getAllNameTunes();
      nametunelibrary = new ArrayList<RingbackNametuneTuneLibraryModel>();
      for (int i = 0; i < UserRBTToneDTOlist.size(); i++) {

         UserRBTToneDTO UserRBTToneDTO = UserRBTToneDTOlist.get(i);

         RingbackNametuneTuneLibraryModel nametuneSongItemRenderer = new RingbackNametuneTuneLibraryModel();
         nametuneSongItemRenderer.setTitleText(UserRBTToneDTO.getSongDetails().getTrackName());
         nametuneSongItemRenderer.setSubType(Constants.SubType.RINGBACK_NAMETUNE);
         nametuneSongItemRenderer.setPreviewUrl(UserRBTToneDTO.getSongDetails().getPreviewURL());
         nametuneSongItemRenderer.setThumbnailUrl(UserRBTToneDTO.getSongDetails().getImageURL());
         nametuneSongItemRenderer.setSpecialCallerIconVisibility(UserRBTToneDTO.isSetForSpecialCallers() ? View.VISIBLE
            : View.INVISIBLE);
         nametuneSongItemRenderer.setRingbackDTO(UserRBTToneDTO.getSongDetails());
         nametunelibrary.add(nametuneSongItemRenderer);

      }

      return nametunelibrary;
   }

   public static List<RingbackNametuneTuneLibraryModel> getNametuneSogsSetForAll(){
      List<RingbackNametuneTuneLibraryModel> nametunelibrary;
      // Unlike the music variant, this starts from all name tunes and filters in code rather than
      // calling a dedicated query.
      List<UserRBTToneDTO> UserRBTToneDTOlist = BaselineApp.getApplication().getUserRbtToneListDTO()
         .getAllNameTunes();
      nametunelibrary = new ArrayList<RingbackNametuneTuneLibraryModel>();
      for (int i = 0; i < UserRBTToneDTOlist.size(); i++) {

         UserRBTToneDTO UserRBTToneDTO = UserRBTToneDTOlist.get(i);

         RingbackNametuneTuneLibraryModel nametuneSongItemRenderer = new RingbackNametuneTuneLibraryModel();

         // Kept only when the tone is both active and set for all callers. A model is created on
         // every iteration but added only when this test passes.
         if (UserRBTToneDTO.isActive() && UserRBTToneDTO.isSetForAllCallers()) {

            nametuneSongItemRenderer.setTitleText(UserRBTToneDTO.getSongDetails().getTrackName());
            nametuneSongItemRenderer.setSubType(Constants.SubType.RINGBACK_NAMETUNE);
            nametuneSongItemRenderer.setPreviewUrl(UserRBTToneDTO.getSongDetails().getPreviewURL());
            nametuneSongItemRenderer.setThumbnailUrl(UserRBTToneDTO.getSongDetails().getImageURL());
            nametuneSongItemRenderer.setSpecialCallerIconVisibility(UserRBTToneDTO.isSetForSpecialCallers() ? View.VISIBLE
               : View.INVISIBLE);
            nametuneSongItemRenderer.setRingbackDTO(UserRBTToneDTO.getSongDetails());
            nametunelibrary.add(nametuneSongItemRenderer);

         }

      }

      return nametunelibrary;
   }

   public static List<RingbackNametuneTuneLibraryModel> getNametuneSogsSetForSpecialCalles(){
      List<RingbackNametuneTuneLibraryModel> nametunelibrary;
      List<UserRBTToneDTO> UserRBTToneDTOlist = BaselineApp.getApplication().getUserRbtToneListDTO()
         .getAllNameTunes();
      nametunelibrary = new ArrayList<RingbackNametuneTuneLibraryModel>();
      for (int i = 0; i < UserRBTToneDTOlist.size(); i++) {

         UserRBTToneDTO UserRBTToneDTO = UserRBTToneDTOlist.get(i);

         RingbackNametuneTuneLibraryModel nametuneSongItemRenderer = new RingbackNametuneTuneLibraryModel();

         // Active and not set for all callers. Together with getNametuneSogsSetForAll this splits
         // active name tunes into two disjoint lists, and inactive tunes appear in neither.
         if (UserRBTToneDTO.isActive() && !UserRBTToneDTO.isSetForAllCallers()) {

            nametuneSongItemRenderer.setTitleText(UserRBTToneDTO.getSongDetails().getTrackName());
            nametuneSongItemRenderer.setSubType(Constants.SubType.RINGBACK_NAMETUNE);
            nametuneSongItemRenderer.setPreviewUrl(UserRBTToneDTO.getSongDetails().getPreviewURL());
            nametuneSongItemRenderer.setThumbnailUrl(UserRBTToneDTO.getSongDetails().getImageURL());
            nametuneSongItemRenderer.setSpecialCallerIconVisibility(UserRBTToneDTO.isSetForSpecialCallers() ? View.VISIBLE
               : View.INVISIBLE);
            nametuneSongItemRenderer.setRingbackDTO(UserRBTToneDTO.getSongDetails());
            nametunelibrary.add(nametuneSongItemRenderer);

         }

      }

      return nametunelibrary;
   }

   public static List<RingbackProfileTuneLibraryModel> getProfileLibrarySongs(){
      // Empty when the profile tune feature is off in configuration. In that case neither
      // getAutoList nor getManualList runs, so the auto table is not touched.
      List<RingbackProfileTuneLibraryModel> profileLibraryModels = new ArrayList<RingbackProfileTuneLibraryModel>();

      if (isProfileTuneFeatureEnabled()) {
         List<ProfileTunesAutoDetectItemDTO> allProfileTunes = new ArrayList<ProfileTunesAutoDetectItemDTO>();

         List<ProfileTunesAutoDetectItemDTO> allAutoProfiles;
         List<ProfileTunesAutoDetectItemDTO> allManualProfiles;

         // getAutoList writes reference ids to the auto table before reading it. Every caller of
         // this method, including the two filters below, triggers those writes.
         allAutoProfiles = getAutoList();

         allManualProfiles = getManualList();

         sLogger.e(" " + allManualProfiles.size());

         // Auto entries are added before manual ones, and rows are emitted in that combined order.
         if (allAutoProfiles != null) {
            allProfileTunes.addAll(allAutoProfiles);
         }

         if (allManualProfiles != null) {
            allProfileTunes.addAll(allManualProfiles);
         }

         for (int i = 0; i < allProfileTunes.size(); i++) {
            ProfileTunesAutoDetectItemDTO profilerenderer;

            profilerenderer = allProfileTunes.get(i);

            // Title, image and preview are overwritten from the app-level item for the same song
            // id when one is found. This mutates the merged DTO, and the table values are kept
            // only when no such item exists.
            ProfileTunesAutoDetectItemDTO mProfileTunesAutoDetectItemDTO = ((BaselineApp) Utils.mContext)
               .getProfileTunesAutoDetectItem(profilerenderer.getSong_id());

            if (mProfileTunesAutoDetectItemDTO != null) {
               profilerenderer.setAutoDetectTitle(mProfileTunesAutoDetectItemDTO.getAutoDetectTitle());
               profilerenderer.setImg_url(mProfileTunesAutoDetectItemDTO.getImg_url());
               profilerenderer.setPreviewUrl(mProfileTunesAutoDetectItemDTO.getPreviewUrl());
            }

            RingbackProfileTuneLibraryModel profilesongItemRenderer = new RingbackProfileTuneLibraryModel();

            profilesongItemRenderer.setTitleText(profilerenderer.getAutoDetectTitle());
            // Same language rule as getInactiveProfileSongs: the display name is used when found,
            // otherwise the raw code.
            String mlang = profilerenderer.getLanguage();
            if (BaselineApp.getApplication().getLanguageFromCode(profilerenderer.getLanguage()) != null) {
               mlang = BaselineApp.getApplication().getLanguageFromCode(profilerenderer.getLanguage());
            }
            profilesongItemRenderer.setPreviewUrl(profilerenderer.getPreviewUrl());
            profilesongItemRenderer.setThumbnailUrl(profilerenderer.getImg_url());

            profilesongItemRenderer.setSubTitleText(mlang);
            // Here the stored special-caller flag is used as is. Manual rows take it from the
            // library tone, and auto rows from the table.
            profilesongItemRenderer.setSpecialCallerIconVisibility(profilerenderer.isSetForSpecialCaller() ? View.VISIBLE
               : View.INVISIBLE);
            profilesongItemRenderer.setProfileActive(profilerenderer.isSet());
            profilesongItemRenderer.setSubType(Constants.SubType.RINGBACK_PROFILE);
            // The synthetic DTO's set-for-all and active flags drive the two filtering methods
            // below, so those filters depend on isSetForSpecialCaller and isSet as copied here.
            profilesongItemRenderer.setRingbackDTO(getRingbackDTO(profilerenderer));
            if (profilerenderer.getTag().equals(Constants.PROFILE_TUNES.MANUAL)) {
               profilesongItemRenderer.setProfileAuto(false);
            } else {
               profilesongItemRenderer.setProfileAuto(true);
            }

            profileLibraryModels.add(profilesongItemRenderer);

         }

      }
      return profileLibraryModels;
   }

   public static List<RingbackProfileTuneLibraryModel> getProfileSongsSetForAll(){
      // Rebuilds the whole profile list, including the auto table writes, on every call.
      List<RingbackProfileTuneLibraryModel> profileLibraryModelsall = getProfileLibrarySongs();

      List<RingbackProfileTuneLibraryModel> profileLibraryModels = new ArrayList<RingbackProfileTuneLibraryModel>();

      for (RingbackProfileTuneLibraryModel ringbackProfileTuneLibraryModel : profileLibraryModelsall) {

         // Set for all means the tune is not flagged for special callers. Within that group, a
         // manual tune is kept only when active, and an auto tune is kept whether or not it is
         // active. For example, an inactive manual tune is dropped, while an inactive auto tune is
         // kept.
         if (ringbackProfileTuneLibraryModel.getRingbackDTO().isSetForAll()) {
            if (ringbackProfileTuneLibraryModel.isProfileActive()
               && !ringbackProfileTuneLibraryModel.isProfileAuto()) { // set for all
               // and
               // active
               profileLibraryModels.add(ringbackProfileTuneLibraryModel);
            } else {

               if (ringbackProfileTuneLibraryModel.isProfileAuto()) {
                  profileLibraryModels.add(ringbackProfileTuneLibraryModel);
               }

            }

         }

      }
      return profileLibraryModels;
   }

   public static List<RingbackProfileTuneLibraryModel> getProfileSongsSetForSpecialCallers(){
      List<RingbackProfileTuneLibraryModel> profileLibraryModelsall = getProfileLibrarySongs();

      List<RingbackProfileTuneLibraryModel> profileLibraryModels = new ArrayList<RingbackProfileTuneLibraryModel>();

      for (RingbackProfileTuneLibraryModel ringbackProfileTuneLibraryModel : profileLibraryModelsall) {

         // Kept when active and not set for all, which means set and flagged for special callers.
         // Auto and manual tunes are treated alike here.
         if (ringbackProfileTuneLibraryModel.getRingbackDTO().isActive()
            && !ringbackProfileTuneLibraryModel.getRingbackDTO().isSetForAll()) {
            profileLibraryModels.add(ringbackProfileTuneLibraryModel);

         }

      }
      return profileLibraryModels;
   }

   public static List<RingbackMusicTuneRecommendedModel> getProfileTuneRecommendedSongs(){
      // Returns the stored reference, or null until setProfileTuneRecommendedSongs runs.
      return _profileTuneRecommendedSongs;
   }

   public static List<RingbackMusicTuneRecommendedModel> getProfileTuneRecommendedSongsForUnsub(){
      // Returns the stored reference, or null until setProfileTuneRecommendedSongsForUnsub runs.
      return _profileTuneRecommendedSongsForUnsub;
   }

   public static ChartDTO getRecommendedMusicChartDTO(){
      // Null until setRecommendedMusicChartDTO is called.
      return recommendedMusicChartDTO;
   }

   public static ChartDTO getRecommendedMusicChartDTOForUnsub(){
      // Null until setRecommendedMusicChartDTOForUnsub is called.
      return recommendedMusicChartDTOForUnsub;
   }

   public static RecommendedNameTuneModel getRecommendedNametuneModel(String textDesc){
      // Wraps the given text as the default name tune text of a new model.
      RecommendedNameTuneModel recommendedNameTuneModel = new RecommendedNameTuneModel();
      recommendedNameTuneModel.setDefaultNameTuneText(textDesc);
      return recommendedNameTuneModel;
   }

   public static ChartDTO getRecommendedProfileChartDTO(){
      // Null until setRecommendedProfileChartDTO is called.
      return recommendedProfileChartDTO;
   }

   public static ChartDTO getRecommendedProfileChartDTOForUnsub(){
      // Null until setRecommendedProfileChartDTOForUnsub is called.
      return recommendedProfileChartDTOForUnsub;
   }

   private static RingbackDTO getRingbackDTO(ProfileTunesAutoDetectItemDTO renderer){

      // Builds a RingbackDTO from profile tune data so profile rows can travel in the same field
      // as catalog tones. The voice field is used as the artist name.
      RingbackDTO searchdto = new RingbackDTO();
      searchdto.setID(renderer.getSong_id());
      searchdto.setPrimaryArtistName(renderer.getVoice());
      searchdto.setLanguage(renderer.getLanguage());
      searchdto.setTrackName(renderer.getAutoDetectTitle());
      // Active comes from isSet, and set-for-all is the negation of the special-caller flag. The
      // filtering methods rely on both.
      searchdto.setIsActive(renderer.isSet());
      searchdto.setImageURL(renderer.getImg_url());
      searchdto.setPreviewURL(renderer.getPreviewUrl());
      searchdto.setIsSetForAll(!renderer.isSetForSpecialCaller());

      Asset asset = new Asset(Asset.AssetType.SONG);
      // Integer.valueOf throws NumberFormatException when the song id string is not a decimal
      // integer, so every profile row needs a numeric song id.
      asset.setId(Integer.valueOf(renderer.getSong_id()));
      RingbackDTO.SubType subType = new RingbackDTO.SubType();

      // The subtype is always the profile subtype, whatever the source row was.
      subType.setType(Constants.SubType.RINGBACK_PROFILE.toString());
      searchdto.setSubType(subType);

      return searchdto;

   }

   public static SectionHeaderModel getSectionHeaderModel(String sectionName, int backgroundColor){
      SectionHeaderModel sectionHeaderModel = new SectionHeaderModel();
      sectionHeaderModel.setSectionName(sectionName);
      // backgroundColor is a color resource id that is resolved to a color value here. An id with
      // no matching resource makes getColor throw Resources.NotFoundException.
      sectionHeaderModel.setLayoutBackgroundColor(BaselineApp.getApplication().getResources().getColor(backgroundColor));
      return sectionHeaderModel;
   }

   public static UserStatusHeaderModel getUserStatusHeaderModel(String text1, String text2, String buttonText,
      int secondLineTextVisibility, int buttonVisibility){
      // All five values are stored unchanged. The two visibility ints are passed straight to the
      // model.
      UserStatusHeaderModel userStatusHeaderModel = new UserStatusHeaderModel();
      userStatusHeaderModel.setFirstText(text1);
      userStatusHeaderModel.setSecondText(text2);
      userStatusHeaderModel.setButtonText(buttonText);
      userStatusHeaderModel.setSecondLineVisibility(secondLineTextVisibility);
      userStatusHeaderModel.setButtonVisibility(buttonVisibility);
      return userStatusHeaderModel;
   }

   private static void handleNewUserDatabase(){
      if (!BaselineApp.isActiveUser()) {
      }

      ProfileTunesAutoDetectItemDTO info;
      // Looks for one set tune to check: first any set auto tune, then a manual one as a fallback.
      info = AutoProfileTuneDataSource.getInstance(((BaselineApp) Utils.mContext)).AnyTuneIsSet();

      if (info == null) {
         List<ProfileTunesAutoDetectItemDTO> manualDT = ManualProfileTuneDataSource.getInstance(
            ((BaselineApp) Utils.mContext)).getSetManualProfileTunesAsAutoDetectItem();

         // The manual fallback is used only when exactly one manual tune is set. With none, or
         // with two or more, info stays null and nothing is reset.
         if (manualDT.size() == 1) {
            info = manualDT.get(0);
         }

      }

      UserRBTToneListDTO userRBTToneListDTO = BaselineApp.getApplication().getUserRbtToneListDTO();

      // A non-empty library means the tune is reset only when it is missing from the library. An
      // empty library means the found tune is reset unconditionally.
      if (userRBTToneListDTO.getUserRBTToneList().size() > 0) {
         if (info != null) {

            UserRBTToneDTO dto = userRBTToneListDTO.getRBTToneForSong(info.getSong_id());

            if (dto == null) {
               // the set tune is no longer in the user's library, so reset it
               if (AutoProfileTuneDataSource.getInstance(((BaselineApp) Utils.mContext)).isSongId(info.getSong_id())) {
                  AutoProfileTuneDataSource.getInstance(((BaselineApp) Utils.mContext)).updateAutoProfileTuneRefId(
                     info.getSong_id(), false, null);
               } else {
                  ManualProfileTuneDataSource.getInstance(((BaselineApp) Utils.mContext)).updateManualProfileTuneIsSet(
                     info.getSong_id(), false, 0l, 0l, null);
               }
            }
         }
      } else {
         /**
          * if no tunes are there in the user library then all the tunes in database are false status
          */
         if (info != null) {
            // update the ref id to 0
            if (AutoProfileTuneDataSource.getInstance(((BaselineApp) Utils.mContext)).isSongId(info.getSong_id())) {
               // With an empty library, an auto tune also has its notification status cleared,
               // which the non-empty branch does not do.
               AutoProfileTuneDataSource.getInstance(((BaselineApp) Utils.mContext)).updateAutoProfileTuneRefId(
                  info.getSong_id(), false, null);
               AutoProfileTuneDataSource.getInstance(((BaselineApp) Utils.mContext)).updateNotificationStatus(
                  info.getSong_id(), false);
            } else {
               ManualProfileTuneDataSource.getInstance(((BaselineApp) Utils.mContext)).updateManualProfileTuneIsSet(
                  info.getSong_id(), false, 0l, 0l, null);
            }
         }
      }
   }

   public static boolean isProfileTuneFeatureEnabled(){

      // The code expects the ProfileTune module map and its ProfileTuneFeature key to both be
      // present in the application configuration.
      HashMap<String, String> modulePrefList = BaselineApp.getApplication()
         .getApplicationConfiguration().get(AppConfigConstants.Modules.ProfileTune.toString());

      String profileTuneFeature = modulePrefList.get(AppConfigConstants.ProfileTune.ProfileTuneFeature.toString());
      // Only a case-insensitive TRUE enables the feature. Any other value, such as FALSE or yes,
      // disables it.
      if (profileTuneFeature.equalsIgnoreCase("TRUE")) {
         return true;
      }
      return false;
   }

   public static boolean isRemovalManualProfiletuneFlagEnabled(){
      // Reset first so a non-TRUE value leaves the shared field false instead of keeping a TRUE
      // from an earlier call.
      removeManualProfileTune = false;

      // The code expects the MainApp module map and its RemoveManualProfileTuneFromMyRbt key to be
      // present.
      HashMap<String, String> modulePrefList = ((BaselineApp) Utils.mContext)
         .getApplicationConfiguration().get(AppConfigConstants.Modules.MainApp.toString());

      /**
       * This flag is set in order to remove or restore the manual profile tune from the user my rbt list
       */

      String appConfigFlag = modulePrefList.get(AppConfigConstants.MainApp.RemoveManualProfileTuneFromMyRbt.toString());
      if (appConfigFlag.equalsIgnoreCase("TRUE")) {
         removeManualProfileTune = true;
      }
      return removeManualProfileTune;
   }

   public static void setMusicTuneRecommendedSongs(List<RingbackMusicTuneRecommendedModel> musicTuneRecommendedSongs){
      // Stores the caller's list reference as is. Later changes to that list show through the
      // getter, and passing null makes the getter return null.
      _musicTuneRecommendedSongs = musicTuneRecommendedSongs;
   }

   public static void setMusicTuneRecommendedSongsForUnsub(
      List<RingbackMusicTuneRecommendedModel> musicTuneRecommendedSongs){
      // Same rule as the other setters: the reference is stored as given, with no copy.
      _musicTuneRecommendedSongsForUnsub = musicTuneRecommendedSongs;
   }

   public static void setProfileTuneRecommendedSongs(List<RingbackMusicTuneRecommendedModel> profileTuneRecommendedSongs){
      // Stores the reference used by getProfileTuneRecommendedSongs.
      _profileTuneRecommendedSongs = profileTuneRecommendedSongs;
   }

   public static void setProfileTuneRecommendedSongsForUnsub(
      List<RingbackMusicTuneRecommendedModel> profileTuneRecommendedSongsForUnsub){
      // Stores the reference used by getProfileTuneRecommendedSongsForUnsub.
      _profileTuneRecommendedSongsForUnsub = profileTuneRecommendedSongsForUnsub;
   }

   public static void setRecommendedMusicChartDTO(ChartDTO recommendedMusicChartDTO){
      // The class name qualifies the field because the parameter shadows it. The same holds in the
      // three chart setters below.
      MyRBTDataListFactory.recommendedMusicChartDTO = recommendedMusicChartDTO;
   }

   public static void setRecommendedMusicChartDTOForUnsub(ChartDTO recommendedMusicChartDTOForUnsub){
      MyRBTDataListFactory.recommendedMusicChartDTOForUnsub = recommendedMusicChartDTOForUnsub;
   }

   public static void setRecommendedProfileChartDTO(ChartDTO recommendedProfileChartDTO){
      MyRBTDataListFactory.recommendedProfileChartDTO = recommendedProfileChartDTO;
   }

   public static void setRecommendedProfileChartDTOForUnsub(ChartDTO recommendedProfileChartDTOForUnsub){
      MyRBTDataListFactory.recommendedProfileChartDTOForUnsub = recommendedProfileChartDTOForUnsub;
   }

   /**
    * Method to update the DBs,if we receive any updated details in TM
    *
    * @param setTunesDTO
    * @param isActive
    */
   private static void updateDatabase(List<ProfileTunesAutoDetectItemDTO> setTunesDTO, boolean isActive){
      // The play rule list lives outside the loop, so it grows across iterations and each call
      // receives every id collected so far. For example, two qualifying tunes with rules A then B
      // produce calls with [A] and then [A, B].
      List<String> playRuleId = new ArrayList<String>();

      for (int i = 0; i < setTunesDTO.size(); i++) {
         ProfileTunesAutoDetectItemDTO renderer = setTunesDTO.get(i);
         UserRBTToneDTO dto = ((BaselineApp) Utils.mContext).getUserRbtToneListDTO().getRBTToneForSong(
            renderer.getSong_id());

         // Tunes missing from the user's library are skipped without touching the contact table.
         if (dto == null) {
            continue;

         } else {
            // Tunes set for all callers have no per-contact assignment, so only special-caller
            // tunes update the contact table.
            if (dto.isSetForAllCallers()) {
               continue;
            }
            playRuleId.add(dto.getPlayRuleId());
            // The contact table gets the tone's caller ids, this tune's song id and the given
            // active flag.
            ContactProfileTuneDataSource.getInstance(BaselineApp.getApplication().getApplicationContext())
               .insertOrUpdateContacts(dto.getCallerIds(), renderer.getSong_id(), isActive, playRuleId);

         }
      }
   }

}
