package pt.vodafone.tvnetvoz.model;

parcelable StaticAppsShows;
