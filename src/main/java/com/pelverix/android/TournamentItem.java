package com.pelverix.android;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

final class TournamentItem implements Serializable {

	public static enum TournamentItemType {
		/**
		 * Codes match typeId values. getTypeId returns the raw int, not this enum.
		 */
		NPTournamentItemTypeUnknown(0), NPTournamentItemTypeTimeLimit(1), NPTournamentItemTypeHighestScore(2), NPTournamentItemTypeGameControlled(3);

		private TournamentItemType(int code) {
			this.code = code;
		}

		private final int code;

		public final int getCode() {
			return code;
		}
	};

	/**
	 * The item's name.
	 */
	@SerializedName("name") private String name;

	/**
	 * The item's full description.
	 */
	@SerializedName("desc") private String description;

	/**
	 * The item's image URL.
	 */
	@SerializedName("imageUrl") private String imageUrl;

	/**
	 * The item's unique public id.
	 */
	@SerializedName("publicId") private String publicId;

	/**
	 * The item's unique private id.
	 */
	@SerializedName("privateId") private String privateId;

	/**
	 * The time limit of the item.
	 */
	@SerializedName("timeLimit") private int timeLimit;

	/**
	 * The tournament item's type.
	 */
	@SerializedName("typeId") private int typeId;

	/**
	 * The item's limit.
	 */
	@SerializedName("limit") private int limit;

	/**
	 * Retrieves the item's name.
	 *
	 * @return The item's name
	 */
	public final String getName() {
		return name;
	}

	/**
	 * Retrieves the URL of the item's image.
	 *
	 * @return The URL of the item's image
	 */
	public final String getImageUrl() {
		return imageUrl;
	}

	public final String getPublicId() {
		return publicId;
	}


	public final int getTypeId() {
		return typeId;
	}

	/**
	 * Retrieves the item's limit.
	 *
	 * @return The item's limit.
	 */
	public final int getLimit() {
		return limit;
	}

	/**
	 * Valid only when all five strings are non-empty, the time limit and limit are not negative,
	 * and the type code is above the Unknown code 0.
	 */
	public final boolean isValid() {
		return (this.name != null && this.name.length() > 0
				&& this.description != null && this.description.length() > 0
				&& this.imageUrl != null && this.imageUrl.length() > 0
				&& this.publicId != null && this.publicId.length() > 0
				&& this.privateId != null && this.privateId.length() > 0
				&& this.timeLimit >= 0
				&& this.typeId > TournamentItemType.NPTournamentItemTypeUnknown.getCode()
				&& this.limit >= 0);
	}

}
