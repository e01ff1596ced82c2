package pt.vodafone.tvnetvoz.model;

parcelable StaticAppsShowsMostWatched;
