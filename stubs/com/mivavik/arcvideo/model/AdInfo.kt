// Stand-in for the Arc video SDK's model class of one ad in an ad list (com.mivavik.arcvideo.model), which no registry serves.
package com.mivavik.arcvideo.model

class AdInfo
