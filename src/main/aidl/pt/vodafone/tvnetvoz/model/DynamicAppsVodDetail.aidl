package pt.vodafone.tvnetvoz.model;

parcelable DynamicAppsVodDetail;
