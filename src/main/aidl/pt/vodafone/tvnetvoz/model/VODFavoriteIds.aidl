package pt.vodafone.tvnetvoz.model;

parcelable VODFavoriteIds;
