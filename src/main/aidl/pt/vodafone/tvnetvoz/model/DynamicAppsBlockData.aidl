package pt.vodafone.tvnetvoz.model;

parcelable DynamicAppsBlockData;
