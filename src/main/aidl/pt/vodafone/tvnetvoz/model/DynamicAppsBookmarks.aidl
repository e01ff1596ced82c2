package pt.vodafone.tvnetvoz.model;

parcelable DynamicAppsBookmarks;
