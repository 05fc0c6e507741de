/*
 * Adds only a constructor on top of its superclass. The constructor passes its twelve
 * configuration parts through unchanged and in the same order.
 */
package com.vallevel.rbt.baseline.Database.catalog.dto;

import com.vallevel.rbt.baseline.Database.catalog.dto.unsubscription.UnsubscriptionConfigDTO;

/**
 * Every field and accessor comes from the superclass; instances differ only in their type.
 */
public class AppConfigDTO extends TimAndoridConfigDto {

	/**
	 * The chart groups argument is typed as a plain Object, so no type check applies to it here.
	 */
	public AppConfigDTO(RegistrationDTO paramRegistrationDto, AppDTO paramAppDto, OldSubscriptionDto paramSubscriptionDto,
			OperatorDTO paramOperatorDto, ContentPriceDTO paramContentPriceDto, BannerGroupDTO paramBannerGroupDto,
			AppConfigProfileDTO paramAppConfigProfileDTO, SubscriptionConfigDto paramSubscriptionConfigDto,
			Object paramChartGroupsDto, NametuneDTO paramNametuneDto, AppConfigRecommendationDTO paramRecommendationDTO,
			UnsubscriptionConfigDTO paramUnSubscriptionConfigDto) {
		// The argument order must match the superclass constructor exactly.
		super(paramRegistrationDto, paramAppDto, paramSubscriptionDto, paramOperatorDto, paramContentPriceDto, paramBannerGroupDto,
				paramAppConfigProfileDTO, paramSubscriptionConfigDto, paramChartGroupsDto, paramNametuneDto, paramRecommendationDTO,
				paramUnSubscriptionConfigDto);
	}
}
