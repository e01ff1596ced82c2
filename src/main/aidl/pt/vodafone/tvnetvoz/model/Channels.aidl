package pt.vodafone.tvnetvoz.model;

parcelable Channels;
