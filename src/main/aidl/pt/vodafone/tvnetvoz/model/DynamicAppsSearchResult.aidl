package pt.vodafone.tvnetvoz.model;

parcelable DynamicAppsSearchResult;
