package pt.vodafone.tvnetvoz.model;

parcelable Recorded;
