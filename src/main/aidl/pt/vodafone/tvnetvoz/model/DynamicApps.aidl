package pt.vodafone.tvnetvoz.model;

parcelable DynamicApps;
