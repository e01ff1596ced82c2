package pt.vodafone.tvnetvoz.model;

parcelable BaseResponseJson;
