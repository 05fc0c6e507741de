/*
 * Holds the app configuration that Gson reads from JSON, with one field per top-level section
 * named by its @SerializedName key. Callers fill it through Gson or the constructor, then read the
 * sections through getters. The pairs getAppConfigProfileDTO/getAppConfigProfileDto and
 * getAppSubscriptionId/getSubscriptionConfigDto, and their matching setters, read and write one
 * shared field each. A section missing from the JSON stays null, except that getWidget substitutes
 * a default widget.
 */
package com.vallevel.rbt.baseline.Database.catalog.dto;

import com.google.gson.annotations.SerializedName;
import com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.SubscriptionInfoDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.widget.Widget;
import com.vallevel.rbt.baseline.Database.catalog.dto.unsubscription.UnsubscriptionConfigDTO;

import java.io.Serializable;

public class TimAndoridConfigDto implements Serializable {

    @SerializedName("registration")
    RegistrationDTO registrationDTO;

    @SerializedName("app")
    AppDTO appDTO;

    @SerializedName("oldsubspackages")
    OldSubscriptionDto oldSubscriptionDto;

    @SerializedName("operator")
    OperatorDTO operatorDTO;

    @SerializedName("catalog")
    CatalogLanguageDTO catalogLanguageDTO;

    @SerializedName("contentprice")
    ContentPriceDTO contentPriceDTO;

    @SerializedName("bannergroups")
    BannerGroupDTO bannerGroupDTO;

    @SerializedName("profiletunes")
    AppConfigProfileDTO appConfigProfileDTO;

    @SerializedName("subscription")
    SubscriptionConfigDto subscriptionConfigDto;

    /**
     * The key is matched literally as written here. Because the type is Object, Gson keeps
     * whatever JSON arrives (maps, lists or primitives) without a fixed schema.
     */
    @SerializedName("contentlangauge")
    Object contentLanguage;

    @SerializedName("nametunes")
    NametuneDTO nametuneDTO;

    @SerializedName("recommendation")
    AppConfigRecommendationDTO appConfigRecommendationDTO;

    @SerializedName("subscriptioninfo")
    SubscriptionInfoDTO subscriptionInfoDTO;

    @SerializedName("widget")
    Widget widget;

    @SerializedName("unsubscription")
    UnsubscriptionConfigDTO unsubscriptionConfigDTO;

    /**
     * Read as an untyped Object like contentLanguage; the getter hands it back unchanged and
     * nothing else in this class inspects it.
     */
    @SerializedName("user")
    Object nonSupportedUserConfiguration;

    /**
     * Sets twelve sections. catalogLanguageDTO, subscriptionInfoDTO, widget and
     * nonSupportedUserConfiguration are not parameters, so after this constructor they stay null
     * until their setters run.
     */
    public TimAndoridConfigDto(RegistrationDTO registrationDTO, AppDTO appDTO, OldSubscriptionDto oldSubscriptionDto, OperatorDTO operatorDTO,
                               ContentPriceDTO contentPriceDTO, BannerGroupDTO bannerGroupDTO, AppConfigProfileDTO appConfigProfileDTO, SubscriptionConfigDto subscriptionConfigDto,
                               Object contentLanguage,NametuneDTO nametuneDTO, AppConfigRecommendationDTO appConfigRecommendationDTO, UnsubscriptionConfigDTO unsubscriptionConfigDTO) {
        this.registrationDTO = registrationDTO;
        this.appDTO = appDTO;
        this.operatorDTO = operatorDTO;
        this.contentPriceDTO = contentPriceDTO;
        this.bannerGroupDTO = bannerGroupDTO;
        this.subscriptionConfigDto = subscriptionConfigDto;
        this.contentLanguage = contentLanguage;
        this.nametuneDTO = nametuneDTO;
        this.oldSubscriptionDto = oldSubscriptionDto;
        this.appConfigProfileDTO = appConfigProfileDTO;
        this.appConfigRecommendationDTO = appConfigRecommendationDTO;
        this.unsubscriptionConfigDTO=unsubscriptionConfigDTO;
    }

    public AppConfigProfileDTO getAppConfigProfileDTO() {
        return appConfigProfileDTO;
    }

    /**
     * Alias of getAppConfigProfileDTO: both return the same field, so either name sees a change
     * made through either setter.
     */
    public AppConfigProfileDTO getAppConfigProfileDto() {
        return appConfigProfileDTO;
    }

    public AppConfigRecommendationDTO getAppConfigRecommendationDTO() {
        return appConfigRecommendationDTO;
    }

    public AppDTO getAppDTO() {
        return appDTO;
    }

    /**
     * Returns the whole subscriptionConfigDto section, the same object getSubscriptionConfigDto
     * returns, and setAppSubscriptionId writes that same field.
     */
    public SubscriptionConfigDto getAppSubscriptionId() {
        return subscriptionConfigDto;
    }

    public BannerGroupDTO getBannerGroupDTO() {
        return bannerGroupDTO;
    }

    public CatalogLanguageDTO getCatalogLanguageDTO() {
        return catalogLanguageDTO;
    }

    public Object getContentLanguage() {
        return contentLanguage;
    }

    public ContentPriceDTO getContentPriceDTO() {
        return contentPriceDTO;
    }

    public NametuneDTO getNametuneDTO() {
        return nametuneDTO;
    }

    public Object getNonSupportedUserConfiguration() {
        return nonSupportedUserConfiguration;
    }

    public OldSubscriptionDto getOldSubscriptionDto() {
        return oldSubscriptionDto;
    }

    public OperatorDTO getOperatorDTO() {
        return operatorDTO;
    }

    public RegistrationDTO getRegistrationDTO() {
        return registrationDTO;
    }

    public SubscriptionConfigDto getSubscriptionConfigDto() {
        return subscriptionConfigDto;
    }

    public SubscriptionInfoDTO getSubscriptionInfoDTO() {
        return subscriptionInfoDTO;
    }

    public UnsubscriptionConfigDTO getUnsubscriptionConfigDTO() {
        return unsubscriptionConfigDTO;
    }

    /**
     * When no widget was set, this builds a new default through Widget.getDefaultInstance on every
     * call and does not store it, so changes to the returned default are lost; call setWidget to
     * keep them. For example, two calls with widget null return two distinct default objects.
     */
    public Widget getWidget() {
        if( widget==null)
            return Widget.getDefaultInstance();
        else
            return widget;
    }

    public void setAppConfigProfileDTO(AppConfigProfileDTO appConfigProfileDTO) {
        this.appConfigProfileDTO = appConfigProfileDTO;
    }

    /**
     * Alias of setAppConfigProfileDTO; both write the one appConfigProfileDTO field.
     */
    public void setAppConfigProfileDto(AppConfigProfileDTO appConfigProfileDto) {
        this.appConfigProfileDTO = appConfigProfileDto;
    }

    public void setAppConfigRecommendationDTO(AppConfigRecommendationDTO appConfigRecommendationDTO) {
        this.appConfigRecommendationDTO = appConfigRecommendationDTO;
    }

    public void setAppDTO(AppDTO appDTO) {
        this.appDTO = appDTO;
    }

    /**
     * Writes subscriptionConfigDto, the same field that setSubscriptionConfigDto writes.
     */
    public void setAppSubscriptionId(SubscriptionConfigDto subscriptionConfigDto) {
        this.subscriptionConfigDto = subscriptionConfigDto;
    }

    public void setBannerGroupDTO(BannerGroupDTO bannerGroupDTO) {
        this.bannerGroupDTO = bannerGroupDTO;
    }

    public void setCatalogLanguageDTO(CatalogLanguageDTO catalogLanguageDTO) {
        this.catalogLanguageDTO = catalogLanguageDTO;
    }

    public void setContentLanguage(Object contentLanguage) {
        this.contentLanguage = contentLanguage;
    }

    public void setContentPriceDTO(ContentPriceDTO contentPriceDTO) {
        this.contentPriceDTO = contentPriceDTO;
    }

    public void setNametuneDTO(NametuneDTO nametuneDTO) {
        this.nametuneDTO = nametuneDTO;
    }

    public void setNonSupportedUserConfiguration(Object nonSupportedUserConfiguration) {
        this.nonSupportedUserConfiguration = nonSupportedUserConfiguration;
    }

    public void setOldSubscriptionDto(OldSubscriptionDto oldSubscriptionDto) {
        this.oldSubscriptionDto = oldSubscriptionDto;
    }

    public void setOperatorDTO(OperatorDTO operatorDTO) {
        this.operatorDTO = operatorDTO;
    }

    public void setRegistrationDTO(RegistrationDTO registrationDTO) {
        this.registrationDTO = registrationDTO;
    }

    public void setSubscriptionConfigDto(SubscriptionConfigDto subscriptionConfigDto) {
        this.subscriptionConfigDto = subscriptionConfigDto;
    }

    public void setSubscriptionInfoDTO(SubscriptionInfoDTO subscriptionInfoDTO) {
        this.subscriptionInfoDTO = subscriptionInfoDTO;
    }

    public void setUnsubscriptionConfigDTO(UnsubscriptionConfigDTO unsubscriptionConfigDTO) {
        this.unsubscriptionConfigDTO = unsubscriptionConfigDTO;
    }

    /**
     * Passing null does not leave callers without a widget, because getWidget then falls back to a
     * fresh default again.
     */
    public void setWidget(Widget widget) {
        this.widget = widget;
    }
}
