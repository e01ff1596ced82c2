package pt.vodafone.tvnetvoz.model;

parcelable PlayPastTV;
