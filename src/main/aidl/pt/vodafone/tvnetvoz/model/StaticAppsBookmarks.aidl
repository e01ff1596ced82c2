package pt.vodafone.tvnetvoz.model;

parcelable StaticAppsBookmarks;
