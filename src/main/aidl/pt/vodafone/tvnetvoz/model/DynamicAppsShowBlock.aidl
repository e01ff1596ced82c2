package pt.vodafone.tvnetvoz.model;

parcelable DynamicAppsShowBlock;
